/*
 * Transliterates Japanese text column by column; each map entry names a column and the
 * TransliterateType constant to apply to it. A separate UDF is registered for each entry, so each
 * closure captures only its own type name. An empty map returns the input unchanged.
 */
package org.talend.dq.structuredstreaming.standardization;

import java.io.Serializable;
import java.util.Map;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.immutables.value.Value;
import org.talend.dataquality.jp.transliteration.TextTransliterator;
import org.talend.dataquality.jp.transliteration.TransliterateType;

@Value.Enclosing
public interface TJapaneseTransliterate {

	@Value.Immutable
	abstract class Dataframe implements Serializable {
		@Value.Parameter
		public abstract Dataset<Row> inputDataset();

		/** Map of column name to TransliterateType name. */
		@Value.Parameter
		public abstract Map<String, String> columnsToTransliterate();

		@Value.Lazy
		public Dataset<Row> getResult() {
			if (columnsToTransliterate().isEmpty()) {
				return inputDataset();
			}
			Dataset<Row> result = inputDataset();
			for (Map.Entry<String, String> entry : columnsToTransliterate().entrySet()) {
				String columnName = entry.getKey();
				String transliterateTypeName = entry.getValue();
				// Putting the column name in the UDF name keeps each loop iteration's registration
				// distinct.
				String udfName = "ja_transliterate_udf_" + columnName + "_" + System.nanoTime();
				UDF1<String, String> udf = value -> {
					if (value == null) {
						return null;
					}
					// valueOf runs per row when the dataset is evaluated, so a type name matching
					// no constant throws an IllegalArgumentException then, not while building the
					// plan.
					return TextTransliterator.getInstance()
							.transliterate(value, TransliterateType.valueOf(transliterateTypeName));
				};
				result.sparkSession().udf().register(udfName, udf, DataTypes.StringType);
				result = result.withColumn(columnName,
						functions.callUDF(udfName, functions.col(columnName)));
			}
			return result;
		}
	}
}
