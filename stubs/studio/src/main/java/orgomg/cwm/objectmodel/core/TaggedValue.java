package orgomg.cwm.objectmodel.core;

/** Stand-in of the designer host's tagged value: a tag and its value kept on a model element. */
public class TaggedValue {

    private final String tag;

    private final String value;

    public TaggedValue(String tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    /** The value of the first tagged value of the element with this tag, or null. */
    public static String find(ModelElement element, String tag) {
        for (TaggedValue tv : element.getTaggedValue()) {
            if (tag.equals(tv.getTag())) {
                return tv.getValue();
            }
        }
        return null;
    }
}
