/*
 * Emits a Spark statement that standardizes phone numbers through
 * ImmutableTStandardizePhoneNumber.Dataframe.of, followed by two chained boolean options and
 * getResult(). Each argument comes from its own parameter accessor. The country argument is chosen
 * by countryCodeSourceExpr: it is either a custom code expression or a quoted column name,
 * depending on the same COUNTRY_CUSTOME flag that is also passed as the fourth argument.
 */
package org.talend.dq.designer.spark.standardization;

import org.talend.designer.common.BigDataCodeGeneratorArgument;
import org.talend.designer.components.DesignerComponent;
import org.talend.dq.designer.spark.ComponentParameterUtils;

/**
 * Code generator for the tStandardizePhoneNumber Spark component.
 * Uses TStandardizePhoneNumber.Dataframe (positional):
 *   dataframe, phoneNumberColumnName, countrySource, isCustomeCountry, phoneNumberFormat
 *   .withAvoidComparison(boolean) .withHasIsValidPhoneNumberForRegion(boolean)
 */
public class TStandardizePhoneNumber implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    private final BigDataCodeGeneratorArgument argument;

    public TStandardizePhoneNumber(BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return this.argument;
    }

    private String phoneNumberColumn() {
        // No quotes in this default, because the template wraps the phone column in quotes.
        return parameter(ComponentParameterUtils.variableName("PHONE_NUMBER"), "phone");
    }

    private boolean countryCustomed() {
        return booleanParameter(ComponentParameterUtils.variableName("COUNTRY_CUSTOME"), false);
    }

    private String countryCodeColumn() {
        return parameter(ComponentParameterUtils.variableName("COUNTRY_CODE"), "country");
    }

    private String countryCodeCustome() {
        // This default does include quotes, because a custom country code is inserted as a Java
        // expression without wrapping.
        return parameter(ComponentParameterUtils.variableName("COUNTRY_CODE_CUSTOME"), "\"US\"");
    }

    private String phoneNumberFormat() {
        // The format is placed between quotes in the template, so the default E164 becomes the
        // string literal "E164".
        return parameter(ComponentParameterUtils.variableName("PHONE_NUMBER_FORMAT"), "E164");
    }

    private boolean avoidComparison() {
        return booleanParameter(ComponentParameterUtils.variableName("AVOID_COMPARISON"), false);
    }

    private boolean hasIsValidPhoneNumberForRegion() {
        // Unlike the other flags, this one defaults to true when the parameter is absent.
        return booleanParameter(ComponentParameterUtils.variableName("HAS_COLUMN_ISVALIDPHONENUMBERFORREGION"), true);
    }

    /**
     * Build the countrySource expression:
     * - When COUNTRY_CUSTOME is true: use the custom country code value directly
     * - When COUNTRY_CUSTOME is false: use the column name as a string literal
     */
    private String countryCodeSourceExpr() {
        // Example: with the flag on and the default, the argument is "US" exactly as entered. With
        // the flag off and column country, it becomes the literal "country".
        if (countryCustomed()) {
            return countryCodeCustome();
        } else {
            return "\"" + countryCodeColumn() + "\"";
        }
    }

    @Override
    public String getBlockCode() {
        String inputDs = inputDataset();
        String outputDs = outputDatasetName();
        String cid = componentId();

        // Argument order is input dataset, quoted phone column, country source, the custom-country
        // flag, then the quoted format. Booleans render as true or false.
        return """
                // tStandardizePhoneNumber_%s
                org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %s =
                    org.talend.dq.structuredstreaming.standardization.ImmutableTStandardizePhoneNumber.Dataframe.of(
                        %s,
                        "%s",
                        %s,
                        %s,
                        "%s"
                    )
                    .withAvoidComparison(%s)
                    .withHasIsValidPhoneNumberForRegion(%s)
                    .getResult();
                """.formatted(cid, outputDs, inputDs, phoneNumberColumn(),
                        countryCodeSourceExpr(), countryCustomed(),
                        phoneNumberFormat(),
                        avoidComparison(), hasIsValidPhoneNumberForRegion());
    }
}
