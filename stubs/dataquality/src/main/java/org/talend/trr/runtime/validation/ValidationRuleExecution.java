package org.talend.trr.runtime.validation;

import java.util.List;
import java.util.Map;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.JexlExpression;
import org.apache.commons.jexl3.MapContext;
import org.apache.commons.jexl3.introspection.JexlPermissions;
import org.talend.dataquality.semantic.snapshot.DeletableDictionarySnapshot;
import org.talend.trr.runtime.Rule;
import org.talend.trr.runtime.model.DataType;
import org.talend.trr.runtime.model.Parameter;

/**
 * Stand-in of the rules engine's execution of one rule: each execute() evaluates the rule's expression
 * with its variables bound to the row's column values, and adds VALID when it gives true, INVALID when
 * it gives false, and NOT_EXECUTABLE when it fails or gives no boolean. Values are taken as they come.
 */
public class ValidationRuleExecution {

    /** Besides what JEXL allows by default, expressions may call the methods of java.time values (dates). */
    private static final JexlEngine JEXL = new JexlBuilder()
            .permissions(JexlPermissions.RESTRICTED.compose("java.time.*")).strict(true).silent(false).create();

    private final Rule rule;

    private final JexlExpression expression;

    private final ValidationResults results = new ValidationResults();

    private List<String> columns;

    private List<Parameter> parameters;

    public ValidationRuleExecution(String name, Rule rule, DeletableDictionarySnapshot snapshot) {
        this.rule = rule;
        this.expression = JEXL.createExpression(rule.getExpression());
    }

    /** The columns in the order of execute()'s values, and the column bound to each rule variable. */
    public void init(List<String> columns, List<Parameter> parameters, Map<String, DataType> types) {
        this.columns = columns;
        this.parameters = parameters;
    }

    public void execute(Object[] values) {
        MapContext context = new MapContext();
        for (Parameter parameter : parameters) {
            context.set(parameter.getName(), values[columns.indexOf(parameter.getValue())]);
        }
        ValidationResult result;
        try {
            Object value = expression.evaluate(context);
            result = value instanceof Boolean valid ? (valid ? ValidationResult.VALID : ValidationResult.INVALID)
                    : ValidationResult.NOT_EXECUTABLE;
        } catch (JexlException e) {
            result = ValidationResult.NOT_EXECUTABLE;
        }
        results.getResults().add(result);
    }

    public ValidationResults getResults() {
        return results;
    }

    public Rule getRule() {
        return rule;
    }
}
