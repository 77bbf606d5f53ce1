/*
 * Standardizes a phone number column with libphonenumber and appends seven result columns
 * describing the parsed number. getResult registers a two-argument UDF returning a struct shaped
 * like RESULT_SCHEMA and stores it in a temporary column. It then copies each struct field out as
 * a top-level column and drops the temporary one. Each row's region comes either from a fixed code
 * or from another column, as chosen by countryCustomed.
 */
package org.talend.dq.structuredstreaming.standardization;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.Serializable;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.api.java.UDF2;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;
import org.immutables.value.Value;

@Value.Enclosing
public interface TStandardizePhoneNumber {

	@Value.Immutable
	abstract class Dataframe implements Serializable {

		/**
		 * RowFactory.create fills this struct by position, so every create call below must pass
		 * its values in this field order.
		 */
		private static final StructType RESULT_SCHEMA = DataTypes.createStructType(new StructField[] {
				DataTypes.createStructField("StandardizedPhoneNumber", DataTypes.StringType, true),
				DataTypes.createStructField("IsValidPhoneNumber", DataTypes.BooleanType, true),
				DataTypes.createStructField("IsValidPhoneNumberForRegion", DataTypes.BooleanType, true),
				DataTypes.createStructField("IsPossiblePhoneNumber", DataTypes.BooleanType, true),
				DataTypes.createStructField("IsAlreadyStandard", DataTypes.BooleanType, true),
				DataTypes.createStructField("PhoneNumberType", DataTypes.StringType, true),
				DataTypes.createStructField("ErrorMessage", DataTypes.StringType, true)
		});

		@Value.Parameter
		public abstract Dataset<Row> inputDataset();

		@Value.Parameter
		public abstract String phoneNumberColumn();

		/**
		 * Either a region code itself or the name of a column holding one, depending on
		 * countryCustomed.
		 */
		@Value.Parameter
		public abstract String countryCodeSource();

		@Value.Parameter
		public abstract boolean countryCustomed();

		@Value.Parameter
		public abstract String phoneNumberFormat();

		/**
		 * When true, IsAlreadyStandard is null instead of being compared.
		 */
		@Value.Default
		public boolean avoidComparison() {
			return false;
		}

		/**
		 * When false, IsValidPhoneNumberForRegion is null in every row.
		 */
		@Value.Default
		public boolean hasIsValidPhoneNumberForRegion() {
			return true;
		}

		@Value.Lazy
		public Dataset<Row> getResult() {
			// These values are read into locals, and the lambda calls only a static helper, so the
			// serialized UDF does not capture this instance.
			String format = phoneNumberFormat();
			boolean avoid = avoidComparison();
			boolean includeRegion = hasIsValidPhoneNumberForRegion();

			UDF2<String, String, Row> udf = (phoneNum, countryCode) ->
					standardizePhone(phoneNum, countryCode, format, avoid, includeRegion);

			String udfName = "standardize_phone_udf_" + System.nanoTime();
			inputDataset().sparkSession().udf().register(udfName, udf, RESULT_SCHEMA);

			// For example, with countryCustomed true and countryCodeSource "FR", every row is
			// parsed with FR. With countryCustomed false, each row's region is read from the
			// column named by countryCodeSource.
			Column countryExpr = countryCustomed()
					? functions.lit(countryCodeSource())
					: functions.col(countryCodeSource());

			Dataset<Row> result = inputDataset()
					.withColumn("__phone_result__",
							functions.callUDF(udfName, functions.col(phoneNumberColumn()), countryExpr));

			// withColumn replaces any input column that already has one of these names.
			result = result
					.withColumn("StandardizedPhoneNumber",
							functions.col("__phone_result__.StandardizedPhoneNumber"))
					.withColumn("IsValidPhoneNumber",
							functions.col("__phone_result__.IsValidPhoneNumber"))
					.withColumn("IsValidPhoneNumberForRegion",
							functions.col("__phone_result__.IsValidPhoneNumberForRegion"))
					.withColumn("IsPossiblePhoneNumber",
							functions.col("__phone_result__.IsPossiblePhoneNumber"))
					.withColumn("IsAlreadyStandard",
							functions.col("__phone_result__.IsAlreadyStandard"))
					.withColumn("PhoneNumberType",
							functions.col("__phone_result__.PhoneNumberType"))
					.withColumn("ErrorMessage",
							functions.col("__phone_result__.ErrorMessage"))
					.drop("__phone_result__");

			return result;
		}

		/**
		 * A null number yields an all-null struct. A parse failure becomes an error row carrying
		 * the exception text, and a successful parse becomes a full result row.
		 */
		private static Row standardizePhone(String phoneNum, String countryCode, String format,
											boolean avoidComparison, boolean includeRegion) {
			if (phoneNum == null) {
				return RowFactory.create(null, null, null, null, null, null, null);
			}
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			Phonenumber.PhoneNumber numberProto = null;
			String errorMsg = null;
			try {
				numberProto = phoneUtil.parse(phoneNum, countryCode);
			} catch (NumberParseException e) {
				errorMsg = e.toString();
			}
			if (numberProto != null) {
				return buildSuccessRow(phoneUtil, numberProto, phoneNum, countryCode, format, avoidComparison, includeRegion);
			}
			return buildErrorRow(includeRegion, avoidComparison, errorMsg);
		}

		private static Row buildSuccessRow(PhoneNumberUtil phoneUtil,
		                                   Phonenumber.PhoneNumber numberProto,
		                                   String phoneNum, String countryCode,
		                                   String format, boolean avoidComparison, boolean includeRegion) {
			// valueOf accepts only a PhoneNumberFormat constant name such as E164 or
			// INTERNATIONAL. Any other string throws here, outside the parse try block.
			String standardized = phoneUtil.format(numberProto,
					PhoneNumberUtil.PhoneNumberFormat.valueOf(format));
			boolean isValid = phoneUtil.isValidNumber(numberProto);
			Boolean isValidForRegion = includeRegion
					? Boolean.valueOf(phoneUtil.isValidNumberForRegion(numberProto, countryCode))
					: null;
			boolean isPossible = phoneUtil.isPossibleNumber(numberProto);
			// An exact string match against the raw input, so the same number with different
			// spacing or punctuation counts as not standard.
			Boolean isAlreadyStandard = avoidComparison ? null : Boolean.valueOf(standardized.equals(phoneNum));
			String type = phoneUtil.getNumberType(numberProto).name();
			return RowFactory.create(standardized, isValid, isValidForRegion, isPossible,
					isAlreadyStandard, type, null);
		}

		/**
		 * The flags are FALSE rather than null, except the two optional ones, which stay null when
		 * switched off, just as in the success row.
		 */
		private static Row buildErrorRow(boolean includeRegion, boolean avoidComparison, String errorMsg) {
			Boolean isValidForRegion = includeRegion ? Boolean.FALSE : null;
			Boolean isAlreadyStandard = avoidComparison ? null : Boolean.FALSE;
			return RowFactory.create(null, Boolean.FALSE, isValidForRegion, Boolean.FALSE,
					isAlreadyStandard, null, errorMsg);
		}
	}
}
