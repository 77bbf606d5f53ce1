package org.talend.designer.components;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.INode;
import org.talend.designer.common.BigDataCodeGeneratorArgument;

/**
 * Stand-in of the designer host's code-generator contract: a generator returns the block of Java code for
 * its node. Datasets are named "ds_" plus the connection name; the main connector is MAIN.
 */
public interface DesignerComponent {

    BigDataCodeGeneratorArgument codeGeneratorArgument();

    String getBlockCode();

    default INode getInode() {
        return codeGeneratorArgument().getNode();
    }

    default String componentId() {
        return getInode().getUniqueName();
    }

    @SuppressWarnings("unchecked")
    default <T> T parameter(String name, T defaultValue) {
        Object value = getInode().getParameterValue(name);
        return value == null ? defaultValue : (T) value;
    }

    default boolean booleanParameter(String name, boolean defaultValue) {
        Object value = getInode().getParameterValue(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }

    default List<? extends IConnection> getConnectionsByName(String connectorName) {
        return getInode().getOutgoingConnections().stream()
                .filter(c -> connectorName.equals(c.getConnectorName())).toList();
    }

    default boolean hasRejectOutput() {
        return !getRejectConnections().isEmpty();
    }

    default List<IConnection> getRejectConnections() {
        return new ArrayList<>(getConnectionsByName("REJECT"));
    }

    default String rowEncoderCode(String structTypeVariable) {
        return "org.apache.spark.sql.Encoders.row(" + structTypeVariable + ")";
    }

    interface WithOneInput extends DesignerComponent {

        default String inputDataset() {
            return "ds_" + getInode().getIncomingConnections().get(0).getUniqueName();
        }
    }

    interface WithOneOutput extends DesignerComponent {

        default String outputDatasetName() {
            return "ds_" + getConnectionsByName("MAIN").get(0).getUniqueName();
        }
    }

    interface BigDataComponent {

        /** Java source of a string literal that holds the stored password, or the default when unset. */
        static String encryptedParameter(INode node, String name, String defaultValue) {
            Object value = node.getParameterValue(name);
            return value == null ? defaultValue : value.toString();
        }
    }
}
