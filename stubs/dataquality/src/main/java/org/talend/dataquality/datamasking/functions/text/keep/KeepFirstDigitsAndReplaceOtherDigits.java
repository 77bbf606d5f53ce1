// Stand-in: type only; the runtime tests for it before keying a function, and no function of this kind is served.
package org.talend.dataquality.datamasking.functions.text.keep;

import org.talend.dataquality.datamasking.functions.Function;

public abstract class KeepFirstDigitsAndReplaceOtherDigits extends Function<String> {
}
