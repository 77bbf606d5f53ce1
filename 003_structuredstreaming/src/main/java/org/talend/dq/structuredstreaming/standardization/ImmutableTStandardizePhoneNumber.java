package org.talend.dq.structuredstreaming.standardization;

import com.google.common.primitives.Booleans;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.immutables.value.Generated;

/**
 * Holds the immutable implementations of the value types nested in {@link TStandardizePhoneNumber}.
 */
@Generated(from = "TStandardizePhoneNumber", generator = "Immutables")
@ParametersAreNonnullByDefault
public final class ImmutableTStandardizePhoneNumber {
  private ImmutableTStandardizePhoneNumber() {}
  /**
   * Immutable implementation of {@link TStandardizePhoneNumber.Dataframe}.
   * <p>
   * Use the builder to create immutable instances:
   * {@code ImmutableTStandardizePhoneNumber.Dataframe.builder()}.
   */
  @Generated(from = "TStandardizePhoneNumber.Dataframe", generator = "Immutables")
  @Immutable
  public static final class Dataframe extends TStandardizePhoneNumber.Dataframe {
    private final Dataset<Row> inputDataset;
    private final String phoneNumberColumn;
    private final String countryCodeSource;
    private final boolean countryCustomed;
    private final String phoneNumberFormat;
    private final boolean avoidComparison;
    private final boolean hasIsValidPhoneNumberForRegion;

    private Dataframe(
        Dataset<Row> inputDataset, 
        String phoneNumberColumn, 
        String countryCodeSource, 
        boolean countryCustomed, 
        String phoneNumberFormat) {
      this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
      this.phoneNumberColumn = Objects.requireNonNull(phoneNumberColumn, "phoneNumberColumn");
      this.countryCodeSource = Objects.requireNonNull(countryCodeSource, "countryCodeSource");
      this.countryCustomed = countryCustomed;
      this.phoneNumberFormat = Objects.requireNonNull(phoneNumberFormat, "phoneNumberFormat");
      this.avoidComparison = initShim.avoidComparison();
      this.hasIsValidPhoneNumberForRegion = initShim.hasIsValidPhoneNumberForRegion();
      this.initShim = null;
    }

    private Dataframe(Builder builder) {
      this.inputDataset = builder.inputDataset;
      this.phoneNumberColumn = builder.phoneNumberColumn;
      this.countryCodeSource = builder.countryCodeSource;
      this.countryCustomed = builder.countryCustomed;
      this.phoneNumberFormat = builder.phoneNumberFormat;
      if (builder.avoidComparisonIsSet()) {
        initShim.avoidComparison(builder.avoidComparison);
      }
      if (builder.hasIsValidPhoneNumberForRegionIsSet()) {
        initShim.hasIsValidPhoneNumberForRegion(builder.hasIsValidPhoneNumberForRegion);
      }
      this.avoidComparison = initShim.avoidComparison();
      this.hasIsValidPhoneNumberForRegion = initShim.hasIsValidPhoneNumberForRegion();
      this.initShim = null;
    }

    private Dataframe(
        Dataset<Row> inputDataset,
        String phoneNumberColumn,
        String countryCodeSource,
        boolean countryCustomed,
        String phoneNumberFormat,
        boolean avoidComparison,
        boolean hasIsValidPhoneNumberForRegion) {
      this.inputDataset = inputDataset;
      this.phoneNumberColumn = phoneNumberColumn;
      this.countryCodeSource = countryCodeSource;
      this.countryCustomed = countryCustomed;
      this.phoneNumberFormat = phoneNumberFormat;
      this.avoidComparison = avoidComparison;
      this.hasIsValidPhoneNumberForRegion = hasIsValidPhoneNumberForRegion;
      this.initShim = null;
    }

    @Generated(from = "TStandardizePhoneNumber.Dataframe", generator = "Immutables")
    private final class InitShim {
      private byte avoidComparisonBuildStage = STAGE_UNINITIALIZED;
      private boolean avoidComparison;

      boolean avoidComparison() {
        if (avoidComparisonBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (avoidComparisonBuildStage == STAGE_UNINITIALIZED) {
          avoidComparisonBuildStage = STAGE_INITIALIZING;
          this.avoidComparison = Dataframe.super.avoidComparison();
          avoidComparisonBuildStage = STAGE_INITIALIZED;
        }
        return this.avoidComparison;
      }

      void avoidComparison(boolean avoidComparison) {
        this.avoidComparison = avoidComparison;
        avoidComparisonBuildStage = STAGE_INITIALIZED;
      }

      private byte hasIsValidPhoneNumberForRegionBuildStage = STAGE_UNINITIALIZED;
      private boolean hasIsValidPhoneNumberForRegion;

      boolean hasIsValidPhoneNumberForRegion() {
        if (hasIsValidPhoneNumberForRegionBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (hasIsValidPhoneNumberForRegionBuildStage == STAGE_UNINITIALIZED) {
          hasIsValidPhoneNumberForRegionBuildStage = STAGE_INITIALIZING;
          this.hasIsValidPhoneNumberForRegion = Dataframe.super.hasIsValidPhoneNumberForRegion();
          hasIsValidPhoneNumberForRegionBuildStage = STAGE_INITIALIZED;
        }
        return this.hasIsValidPhoneNumberForRegion;
      }

      void hasIsValidPhoneNumberForRegion(boolean hasIsValidPhoneNumberForRegion) {
        this.hasIsValidPhoneNumberForRegion = hasIsValidPhoneNumberForRegion;
        hasIsValidPhoneNumberForRegionBuildStage = STAGE_INITIALIZED;
      }

      private String formatInitCycleMessage() {
        List<String> attributes = new ArrayList<>();
        if (avoidComparisonBuildStage == STAGE_INITIALIZING) attributes.add("avoidComparison");
        if (hasIsValidPhoneNumberForRegionBuildStage == STAGE_INITIALIZING) attributes.add("hasIsValidPhoneNumberForRegion");
        return "Cannot build Dataframe, attribute initializers form cycle " + attributes;
      }
    }

    private static final byte STAGE_INITIALIZING = -1;
    private static final byte STAGE_UNINITIALIZED = 0;
    private static final byte STAGE_INITIALIZED = 1;
    private transient volatile InitShim initShim = new InitShim();

    /**
     * @return The value of the {@code inputDataset} attribute
     */
    @Override
    public Dataset<Row> inputDataset() {
      return inputDataset;
    }

    /**
     * @return The value of the {@code phoneNumberColumn} attribute
     */
    @Override
    public String phoneNumberColumn() {
      return phoneNumberColumn;
    }

    /**
     * @return The value of the {@code countryCodeSource} attribute
     */
    @Override
    public String countryCodeSource() {
      return countryCodeSource;
    }

    /**
     * @return The value of the {@code countryCustomed} attribute
     */
    @Override
    public boolean countryCustomed() {
      return countryCustomed;
    }

    /**
     * @return The value of the {@code phoneNumberFormat} attribute
     */
    @Override
    public String phoneNumberFormat() {
      return phoneNumberFormat;
    }

    /**
     * @return The value of the {@code avoidComparison} attribute
     */
    @Override
    public boolean avoidComparison() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.avoidComparison()
          : this.avoidComparison;
    }

    /**
     * @return The value of the {@code hasIsValidPhoneNumberForRegion} attribute
     */
    @Override
    public boolean hasIsValidPhoneNumberForRegion() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.hasIsValidPhoneNumberForRegion()
          : this.hasIsValidPhoneNumberForRegion;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TStandardizePhoneNumber.Dataframe#inputDataset() inputDataset} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for inputDataset
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withInputDataset(Dataset<Row> value) {
      if (this.inputDataset == value) return this;
      Dataset<Row> newValue = Objects.requireNonNull(value, "inputDataset");
      return new Dataframe(
          newValue,
          this.phoneNumberColumn,
          this.countryCodeSource,
          this.countryCustomed,
          this.phoneNumberFormat,
          this.avoidComparison,
          this.hasIsValidPhoneNumberForRegion);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TStandardizePhoneNumber.Dataframe#phoneNumberColumn() phoneNumberColumn} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for phoneNumberColumn
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withPhoneNumberColumn(String value) {
      String newValue = Objects.requireNonNull(value, "phoneNumberColumn");
      if (this.phoneNumberColumn.equals(newValue)) return this;
      return new Dataframe(
          this.inputDataset,
          newValue,
          this.countryCodeSource,
          this.countryCustomed,
          this.phoneNumberFormat,
          this.avoidComparison,
          this.hasIsValidPhoneNumberForRegion);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TStandardizePhoneNumber.Dataframe#countryCodeSource() countryCodeSource} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for countryCodeSource
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withCountryCodeSource(String value) {
      String newValue = Objects.requireNonNull(value, "countryCodeSource");
      if (this.countryCodeSource.equals(newValue)) return this;
      return new Dataframe(
          this.inputDataset,
          this.phoneNumberColumn,
          newValue,
          this.countryCustomed,
          this.phoneNumberFormat,
          this.avoidComparison,
          this.hasIsValidPhoneNumberForRegion);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TStandardizePhoneNumber.Dataframe#countryCustomed() countryCustomed} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for countryCustomed
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withCountryCustomed(boolean value) {
      if (this.countryCustomed == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.phoneNumberColumn,
          this.countryCodeSource,
          value,
          this.phoneNumberFormat,
          this.avoidComparison,
          this.hasIsValidPhoneNumberForRegion);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TStandardizePhoneNumber.Dataframe#phoneNumberFormat() phoneNumberFormat} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for phoneNumberFormat
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withPhoneNumberFormat(String value) {
      String newValue = Objects.requireNonNull(value, "phoneNumberFormat");
      if (this.phoneNumberFormat.equals(newValue)) return this;
      return new Dataframe(
          this.inputDataset,
          this.phoneNumberColumn,
          this.countryCodeSource,
          this.countryCustomed,
          newValue,
          this.avoidComparison,
          this.hasIsValidPhoneNumberForRegion);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TStandardizePhoneNumber.Dataframe#avoidComparison() avoidComparison} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for avoidComparison
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withAvoidComparison(boolean value) {
      if (this.avoidComparison == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.phoneNumberColumn,
          this.countryCodeSource,
          this.countryCustomed,
          this.phoneNumberFormat,
          value,
          this.hasIsValidPhoneNumberForRegion);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TStandardizePhoneNumber.Dataframe#hasIsValidPhoneNumberForRegion() hasIsValidPhoneNumberForRegion} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for hasIsValidPhoneNumberForRegion
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withHasIsValidPhoneNumberForRegion(boolean value) {
      if (this.hasIsValidPhoneNumberForRegion == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.phoneNumberColumn,
          this.countryCodeSource,
          this.countryCustomed,
          this.phoneNumberFormat,
          this.avoidComparison,
          value);
    }

    /**
     * This instance is equal to all instances of {@code Dataframe} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
      if (this == another) return true;
      return another instanceof Dataframe
          && equalTo(0, (Dataframe) another);
    }

    private boolean equalTo(int synthetic, Dataframe another) {
      return inputDataset.equals(another.inputDataset)
          && phoneNumberColumn.equals(another.phoneNumberColumn)
          && countryCodeSource.equals(another.countryCodeSource)
          && countryCustomed == another.countryCustomed
          && phoneNumberFormat.equals(another.phoneNumberFormat)
          && avoidComparison == another.avoidComparison
          && hasIsValidPhoneNumberForRegion == another.hasIsValidPhoneNumberForRegion;
    }

    /**
     * Computes a hash code from attributes: {@code inputDataset}, {@code phoneNumberColumn}, {@code countryCodeSource}, {@code countryCustomed}, {@code phoneNumberFormat}, {@code avoidComparison}, {@code hasIsValidPhoneNumberForRegion}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + inputDataset.hashCode();
      h += (h << 5) + phoneNumberColumn.hashCode();
      h += (h << 5) + countryCodeSource.hashCode();
      h += (h << 5) + Booleans.hashCode(countryCustomed);
      h += (h << 5) + phoneNumberFormat.hashCode();
      h += (h << 5) + Booleans.hashCode(avoidComparison);
      h += (h << 5) + Booleans.hashCode(hasIsValidPhoneNumberForRegion);
      return h;
    }

    /**
     * Prints the immutable value {@code Dataframe} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return com.google.common.base.Objects.toStringHelper("Dataframe")
          .omitNullValues()
          .add("inputDataset", inputDataset)
          .add("phoneNumberColumn", phoneNumberColumn)
          .add("countryCodeSource", countryCodeSource)
          .add("countryCustomed", countryCustomed)
          .add("phoneNumberFormat", phoneNumberFormat)
          .add("avoidComparison", avoidComparison)
          .add("hasIsValidPhoneNumberForRegion", hasIsValidPhoneNumberForRegion)
          .toString();
    }

    private transient volatile long lazyInitBitmap;

    private static final long RESULT_LAZY_INIT_BIT = 0x1L;

    private transient Dataset<Row> result;

    @Override
    /**
     * @return The computed value of {@code result}
     */
    public Dataset<Row> getResult() {
      if ((lazyInitBitmap & RESULT_LAZY_INIT_BIT) == 0) {
        synchronized (this) {
          if ((lazyInitBitmap & RESULT_LAZY_INIT_BIT) == 0) {
            this.result = Objects.requireNonNull(super.getResult(), "result");
            lazyInitBitmap |= RESULT_LAZY_INIT_BIT;
          }
        }
      }
      return result;
    }

    /**
     * Construct a new immutable {@code Dataframe} instance.
     * @param inputDataset The value for the {@code inputDataset} attribute
     * @param phoneNumberColumn The value for the {@code phoneNumberColumn} attribute
     * @param countryCodeSource The value for the {@code countryCodeSource} attribute
     * @param countryCustomed The value for the {@code countryCustomed} attribute
     * @param phoneNumberFormat The value for the {@code phoneNumberFormat} attribute
     * @return An immutable Dataframe instance
     */
    public static Dataframe of(Dataset<Row> inputDataset, String phoneNumberColumn, String countryCodeSource, boolean countryCustomed, String phoneNumberFormat) {
      return new Dataframe(inputDataset, phoneNumberColumn, countryCodeSource, countryCustomed, phoneNumberFormat);
    }

    /**
     * Creates an immutable copy of a {@link TStandardizePhoneNumber.Dataframe} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable Dataframe instance
     */
    public static Dataframe copyOf(TStandardizePhoneNumber.Dataframe instance) {
      if (instance instanceof Dataframe) {
        return (Dataframe) instance;
      }
      return Dataframe.builder()
          .from(instance)
          .build();
    }

    /**
     * Creates a builder for {@link Dataframe Dataframe}.
     * <pre>
     * ImmutableTStandardizePhoneNumber.Dataframe.builder()
     *    .inputDataset(org.apache.spark.sql.Dataset&amp;lt;org.apache.spark.sql.Row&amp;gt;) // required {@link TStandardizePhoneNumber.Dataframe#inputDataset() inputDataset}
     *    .phoneNumberColumn(String) // required {@link TStandardizePhoneNumber.Dataframe#phoneNumberColumn() phoneNumberColumn}
     *    .countryCodeSource(String) // required {@link TStandardizePhoneNumber.Dataframe#countryCodeSource() countryCodeSource}
     *    .countryCustomed(boolean) // required {@link TStandardizePhoneNumber.Dataframe#countryCustomed() countryCustomed}
     *    .phoneNumberFormat(String) // required {@link TStandardizePhoneNumber.Dataframe#phoneNumberFormat() phoneNumberFormat}
     *    .avoidComparison(boolean) // optional {@link TStandardizePhoneNumber.Dataframe#avoidComparison() avoidComparison}
     *    .hasIsValidPhoneNumberForRegion(boolean) // optional {@link TStandardizePhoneNumber.Dataframe#hasIsValidPhoneNumberForRegion() hasIsValidPhoneNumberForRegion}
     *    .build();
     * </pre>
     * @return A new Dataframe builder
     */
    public static Builder builder() {
      return new Builder();
    }

    /**
     * Builds instances of type {@link Dataframe Dataframe}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "TStandardizePhoneNumber.Dataframe", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
      private static final long INIT_BIT_INPUT_DATASET = 0x1L;
      private static final long INIT_BIT_PHONE_NUMBER_COLUMN = 0x2L;
      private static final long INIT_BIT_COUNTRY_CODE_SOURCE = 0x4L;
      private static final long INIT_BIT_COUNTRY_CUSTOMED = 0x8L;
      private static final long INIT_BIT_PHONE_NUMBER_FORMAT = 0x10L;
      private static final long OPT_BIT_AVOID_COMPARISON = 0x1L;
      private static final long OPT_BIT_HAS_IS_VALID_PHONE_NUMBER_FOR_REGION = 0x2L;
      private long initBits = 0x1FL;
      private long optBits;

      private @Nullable Dataset<Row> inputDataset;
      private @Nullable String phoneNumberColumn;
      private @Nullable String countryCodeSource;
      private boolean countryCustomed;
      private @Nullable String phoneNumberFormat;
      private boolean avoidComparison;
      private boolean hasIsValidPhoneNumberForRegion;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code Dataframe} instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from(TStandardizePhoneNumber.Dataframe instance) {
        Objects.requireNonNull(instance, "instance");
        inputDataset(instance.inputDataset());
        phoneNumberColumn(instance.phoneNumberColumn());
        countryCodeSource(instance.countryCodeSource());
        countryCustomed(instance.countryCustomed());
        phoneNumberFormat(instance.phoneNumberFormat());
        avoidComparison(instance.avoidComparison());
        hasIsValidPhoneNumberForRegion(instance.hasIsValidPhoneNumberForRegion());
        return this;
      }

      /**
       * Initializes the value for the {@link TStandardizePhoneNumber.Dataframe#inputDataset() inputDataset} attribute.
       * @param inputDataset The value for inputDataset 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder inputDataset(Dataset<Row> inputDataset) {
        this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
        initBits &= ~INIT_BIT_INPUT_DATASET;
        return this;
      }

      /**
       * Initializes the value for the {@link TStandardizePhoneNumber.Dataframe#phoneNumberColumn() phoneNumberColumn} attribute.
       * @param phoneNumberColumn The value for phoneNumberColumn 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder phoneNumberColumn(String phoneNumberColumn) {
        this.phoneNumberColumn = Objects.requireNonNull(phoneNumberColumn, "phoneNumberColumn");
        initBits &= ~INIT_BIT_PHONE_NUMBER_COLUMN;
        return this;
      }

      /**
       * Initializes the value for the {@link TStandardizePhoneNumber.Dataframe#countryCodeSource() countryCodeSource} attribute.
       * @param countryCodeSource The value for countryCodeSource 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder countryCodeSource(String countryCodeSource) {
        this.countryCodeSource = Objects.requireNonNull(countryCodeSource, "countryCodeSource");
        initBits &= ~INIT_BIT_COUNTRY_CODE_SOURCE;
        return this;
      }

      /**
       * Initializes the value for the {@link TStandardizePhoneNumber.Dataframe#countryCustomed() countryCustomed} attribute.
       * @param countryCustomed The value for countryCustomed 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder countryCustomed(boolean countryCustomed) {
        this.countryCustomed = countryCustomed;
        initBits &= ~INIT_BIT_COUNTRY_CUSTOMED;
        return this;
      }

      /**
       * Initializes the value for the {@link TStandardizePhoneNumber.Dataframe#phoneNumberFormat() phoneNumberFormat} attribute.
       * @param phoneNumberFormat The value for phoneNumberFormat 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder phoneNumberFormat(String phoneNumberFormat) {
        this.phoneNumberFormat = Objects.requireNonNull(phoneNumberFormat, "phoneNumberFormat");
        initBits &= ~INIT_BIT_PHONE_NUMBER_FORMAT;
        return this;
      }

      /**
       * Initializes the value for the {@link TStandardizePhoneNumber.Dataframe#avoidComparison() avoidComparison} attribute.
       * @param avoidComparison The value for avoidComparison 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder avoidComparison(boolean avoidComparison) {
        this.avoidComparison = avoidComparison;
        optBits |= OPT_BIT_AVOID_COMPARISON;
        return this;
      }

      /**
       * Initializes the value for the {@link TStandardizePhoneNumber.Dataframe#hasIsValidPhoneNumberForRegion() hasIsValidPhoneNumberForRegion} attribute.
       * @param hasIsValidPhoneNumberForRegion The value for hasIsValidPhoneNumberForRegion 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder hasIsValidPhoneNumberForRegion(boolean hasIsValidPhoneNumberForRegion) {
        this.hasIsValidPhoneNumberForRegion = hasIsValidPhoneNumberForRegion;
        optBits |= OPT_BIT_HAS_IS_VALID_PHONE_NUMBER_FOR_REGION;
        return this;
      }

      /**
       * Builds a new {@link Dataframe Dataframe}.
       * @return An immutable instance of Dataframe
       * @throws java.lang.IllegalStateException if any required attributes are missing
       */
      public Dataframe build() {
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new Dataframe(this);
      }

      private boolean avoidComparisonIsSet() {
        return (optBits & OPT_BIT_AVOID_COMPARISON) != 0;
      }

      private boolean hasIsValidPhoneNumberForRegionIsSet() {
        return (optBits & OPT_BIT_HAS_IS_VALID_PHONE_NUMBER_FOR_REGION) != 0;
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_INPUT_DATASET) != 0) attributes.add("inputDataset");
        if ((initBits & INIT_BIT_PHONE_NUMBER_COLUMN) != 0) attributes.add("phoneNumberColumn");
        if ((initBits & INIT_BIT_COUNTRY_CODE_SOURCE) != 0) attributes.add("countryCodeSource");
        if ((initBits & INIT_BIT_COUNTRY_CUSTOMED) != 0) attributes.add("countryCustomed");
        if ((initBits & INIT_BIT_PHONE_NUMBER_FORMAT) != 0) attributes.add("phoneNumberFormat");
        return "Cannot build Dataframe, some of required attributes are not set " + attributes;
      }
    }
  }
}
