package org.talend.designer.common;

import org.talend.core.model.process.INode;

/** Stand-in of the designer host's code-generator argument: carries the node being generated. */
public class BigDataCodeGeneratorArgument {

    private final INode node;

    public BigDataCodeGeneratorArgument(INode node) {
        this.node = node;
    }

    public INode getNode() {
        return node;
    }
}
