// Stand-in: the old package name of junidecode, handing on to Maven Central's net.gcardone.junidecode.
package gcardone.junidecode;

public final class Junidecode {

    private Junidecode() {
    }

    public static String unidecode(String s) {
        return net.gcardone.junidecode.Junidecode.unidecode(s);
    }
}
