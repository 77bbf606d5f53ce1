/*
 * Parses one string column of each row with a grammar engine and splits the outcome into accepted
 * and rejected datasets. processedDataset runs a ProcessingIterator over each partition. The
 * iterator appends normalized, standardized and error columns to every row whose parsed value is
 * non-null. getResult keeps rows with no error, and getRejectedRows keeps the rest; both filter
 * the same lazily built processed dataset.
 */
package org.talend.dq.structuredstreaming.standardization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;

import org.apache.spark.api.java.function.MapPartitionsFunction;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Encoders;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;
import org.immutables.value.Value;
import org.talend.dataquality.parser.util.GrammarEngine;
import org.talend.dataquality.parser.util.RecognitionError;

@Value.Enclosing
public interface TStandardizeRow {

	String NORMALIZED_COL  = "NORMALIZED_FIELD";
	String STANDARDIZED_COL = "STANDARDIZED_FIELD";
	String ERROR_COL = "__error_message__";

	/**
	 * Serializable so it can travel inside the partition function; the iterator's constructor
	 * calls create once per partition.
	 */
	@FunctionalInterface
	interface EngineFactory extends Serializable {
		GrammarEngine create();
	}

	@Value.Immutable
	abstract class Dataframe implements Serializable {

		@Value.Parameter
		public abstract Dataset<Row> inputDataset();

		@Value.Parameter
		public abstract String columnToParse();

		@Value.Parameter
		public abstract EngineFactory engineFactory();

		@Value.Default
		public boolean bStandardized() {
			return false;
		}

		@Value.Default
		public boolean useJsonOutput() {
			return false;
		}

		@Value.Lazy
		public Dataset<Row> processedDataset() {
			// Copied into locals so the partition lambda captures these values rather than this
			// Dataframe.
			StructType inputSchema  = inputDataset().schema();
			StructType outputSchema = buildOutputSchema(inputSchema);
			String     col          = columnToParse();
			boolean    standardized = bStandardized();
			boolean    jsonOut      = useJsonOutput();
			EngineFactory factory   = engineFactory();

			return inputDataset().mapPartitions(
					(MapPartitionsFunction<Row, Row>) rows ->
							new ProcessingIterator(rows, factory, col, standardized, jsonOut, inputSchema),
					Encoders.row(outputSchema));
		}

		@Value.Lazy
		public Dataset<Row> getResult() {
			// The filter in getRejectedRows is the exact complement of this one, so each processed
			// row lands on exactly one side.
			Dataset<Row> ok = processedDataset()
					.filter(functions.col(ERROR_COL).isNull())
					.drop(ERROR_COL);
			// The iterator always emits this column; when standardization is off it is null and is
			// dropped here.
			if (!bStandardized()) {
				ok = ok.drop(STANDARDIZED_COL);
			}
			return ok;
		}

		@Value.Lazy
		public Dataset<Row> getRejectedRows() {
			Dataset<Row> rejected = processedDataset()
					.filter(functions.col(ERROR_COL).isNotNull())
					.withColumnRenamed(ERROR_COL, "error_message");
			if (!bStandardized()) {
				rejected = rejected.drop(STANDARDIZED_COL);
			}
			return rejected;
		}

		/**
		 * The three extra fields go after the input fields, and processRow fills its values array
		 * by position in this same order.
		 */
		private static StructType buildOutputSchema(StructType inputSchema) {
			List<StructField> fields = new ArrayList<>(Arrays.asList(inputSchema.fields()));
			fields.add(DataTypes.createStructField(NORMALIZED_COL,  DataTypes.StringType, true));
			fields.add(DataTypes.createStructField(STANDARDIZED_COL, DataTypes.StringType, true));
			fields.add(DataTypes.createStructField(ERROR_COL,        DataTypes.StringType, true));
			return DataTypes.createStructType(fields);
		}

	}

	/**
	 * A look-ahead iterator: pending is null before looking ahead, empty once the source is
	 * exhausted, and otherwise holds the next processed row. Rows whose parsed column is null are
	 * skipped and appear in neither output.
	 */
	final class ProcessingIterator implements Iterator<Row> {
		private final Iterator<Row> source;
		private final GrammarEngine engine;
		private final String        columnToParse;
		private final boolean       standardized;
		private final boolean       jsonOut;
		private final int           inputColCount;
		private Optional<Row>       pending = null;

		ProcessingIterator(Iterator<Row> source, EngineFactory factory,
						   String columnToParse, boolean standardized, boolean jsonOut,
						   StructType inputSchema) {
			this.source        = source;
			this.engine        = factory.create();
			this.columnToParse = columnToParse;
			this.standardized  = standardized;
			this.jsonOut       = jsonOut;
			this.inputColCount = inputSchema.fields().length;
		}

		@Override
		public boolean hasNext() {
			// Repeated hasNext calls return the buffered answer without consuming more source
			// rows.
			if (pending != null) return pending.isPresent();
			while (source.hasNext()) {
				Row    row   = source.next();
				String value = row.getAs(columnToParse);
				if (value != null) {
					pending = Optional.of(processRow(row, value));
					return true;
				}
			}
			pending = Optional.empty();
			return false;
		}

		@Override
		public Row next() {
			if (!hasNext()) throw new NoSuchElementException();
			Row result = pending.get();
			// Clearing pending makes the next hasNext pull and process a new source row.
			pending = null;
			return result;
		}

		private Row processRow(Row inputRow, String value) {
			String normalized   = null;
			String stdValue     = null;
			String errorMessage = null;
			try {
				// RecognitionError is used through static calls, so its state is shared within the
				// JVM. Holding the class lock keeps another partition's parse from resetting or
				// overwriting that state between reset and the status read.
				synchronized (RecognitionError.class) {
					RecognitionError.reset();
					engine.parseOnly(value);
					if (!RecognitionError.getStatus()) {
						errorMessage = RecognitionError.getMessage();
					}
				}
				if (errorMessage == null) {
					normalized = engine.normalize(jsonOut);
					if (standardized) {
						stdValue = engine.standardize(jsonOut);
					}
				}
			} catch (Exception e) {
				// Falling back to the class name gives every caught exception a non-null error, so
				// the row is rejected.
				errorMessage = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
			}
			// For example, with 4 input columns the array has 7 slots, and indexes 4, 5 and 6 hold
			// normalized, standardized and error.
			Object[] values = new Object[inputColCount + 3];
			for (int i = 0; i < inputColCount; i++) {
				values[i] = inputRow.get(i);
			}
			values[inputColCount]     = normalized;
			values[inputColCount + 1] = stdValue;
			values[inputColCount + 2] = errorMessage;
			return RowFactory.create(values);
		}
	}

}
