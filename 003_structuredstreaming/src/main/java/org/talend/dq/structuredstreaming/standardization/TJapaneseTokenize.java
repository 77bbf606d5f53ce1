/*
 * Replaces each listed string column with its tokenized text through a session-registered Spark
 * UDF, built lazily in getResult. An empty column list returns the input unchanged.
 */
package org.talend.dq.structuredstreaming.standardization;

import java.io.Serializable;
import java.util.List;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.immutables.value.Value;
import org.talend.dataquality.jp.tokenization.TextTokenizer;

@Value.Enclosing
public interface TJapaneseTokenize {

	@Value.Immutable
	abstract class Dataframe implements Serializable {
		@Value.Parameter
		public abstract Dataset<Row> inputDataset();

		@Value.Parameter
		public abstract List<String> columnsToTokenize();

		@Value.Lazy
		public Dataset<Row> getResult() {
			if (columnsToTokenize().isEmpty()) {
				return inputDataset();
			}
			// Nulls pass through, and non-null values go to the tokenizer returned by getInstance.
			UDF1<String, String> tokenizeUdf = value -> {
				if (value == null) {
					return null;
				}
				return TextTokenizer.getInstance().getTokenizedString(value);
			};
			String udfName = "ja_tokenize_udf_" + System.nanoTime();
			inputDataset().sparkSession().udf().register(udfName, tokenizeUdf, DataTypes.StringType);

			Dataset<Row> result = inputDataset();
			// Every listed column reuses the single UDF registered above and is replaced under its
			// own name.
			for (String columnName : columnsToTokenize()) {
				result = result.withColumn(columnName,
						functions.callUDF(udfName, functions.col(columnName)));
			}
			return result;
		}
	}
}
