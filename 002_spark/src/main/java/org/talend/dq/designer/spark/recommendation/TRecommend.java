/*
 * Emits one Java statement that declares the output Spark dataset as the result of
 * ImmutableTRecommend.Dataframe.of, given the input dataset expression, a model path and an output
 * column name. Both string settings are read from component parameters and spliced into the
 * template as they are.
 */
package org.talend.dq.designer.spark.recommendation;

import org.talend.designer.common.BigDataCodeGeneratorArgument;
import org.talend.designer.components.DesignerComponent;
import org.talend.dq.designer.spark.ComponentParameterUtils;

/**
 * Code generator for the tRecommend Spark component.
 * Uses TRecommend.Dataframe (positional): dataframe, model path, output column name
 */
public class TRecommend implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    private final BigDataCodeGeneratorArgument argument;

    public TRecommend(BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return this.argument;
    }

    private String modelPath() {
        // The default carries its own double quotes because the template inserts this value as a
        // Java expression without adding quotes.
        return parameter(ComponentParameterUtils.variableName("MODEL_PATH"), "\"/user/model/ALSModel\"");
    }

    private String outputColumn() {
        return parameter(ComponentParameterUtils.variableName("OUTPUT_COLUMN"), "\"score\"");
    }

    @Override
    public String getBlockCode() {
        // The component id is used only in the generated marker comment; the variable names come
        // from inputDataset and outputDatasetName.
        String cid = componentId();
        String inputDs = inputDataset();
        String outputDs = outputDatasetName();

        return """
                // tRecommend_%s
                org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %s =
                    org.talend.dq.structuredstreaming.recommendation.ImmutableTRecommend.Dataframe.of(
                        %s,
                        %s,
                        %s
                    ).getResult();
                """.formatted(cid, outputDs, inputDs, modelPath(), outputColumn());
    }
}
