/*
 * Replaces the values of each listed column of a Spark Dataset with an ASCII transliteration from
 * Junidecode, applied through a UDF registered in the dataset's session under a timestamped name.
 */
package org.talend.dq.structuredstreaming.standardization;

import net.gcardone.junidecode.Junidecode;

import java.io.Serializable;
import java.util.List;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.immutables.value.Value;

@Value.Enclosing
public interface TTransliterate {

    @Value.Immutable
    abstract class Dataframe implements Serializable {

        @Value.Parameter
        public abstract Dataset<Row> inputDataset();

        @Value.Parameter
        public abstract List<String> columnsToTransliterate();

        @Value.Lazy
        public Dataset<Row> getResult() {
            List<String> columns = columnsToTransliterate();
            if (columns.isEmpty()) {
                return inputDataset();
            }

            // Null values pass through as null.
            UDF1<String, String> transliterateUdf = value -> value == null ? null : Junidecode.unidecode(value);
            String udfName = "transliterate_udf_" + System.nanoTime();
            // The nanosecond suffix keeps separate instances from replacing each other's
            // registration.
            inputDataset().sparkSession().udf().register(udfName, transliterateUdf, DataTypes.StringType);

            Dataset<Row> result = inputDataset();
            // withColumn overwrites each column in place, so column order is kept; a name listed
            // twice is transliterated twice.
            for (String columnName : columns) {
                result = result.withColumn(columnName,
                        functions.callUDF(udfName, new Column[] { functions.col(columnName) }));
            }
            return result;
        }

    }

}
