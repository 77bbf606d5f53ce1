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
 * A utility class providing access to immutable object implementations generated using {@link TStandardizeRow}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "TStandardizeRow", generator = "Immutables")
public final class ImmutableTStandardizeRow {

  private ImmutableTStandardizeRow() {
    // no instances
  }

  /**
   * Creates an immutable implementation of {@link org.talend.dq.structuredstreaming.standardization.TStandardizeRow.Dataframe}.
   */
  @Generated(from = "TStandardizeRow.Dataframe", generator = "Immutables")
  @Immutable
  public static final class Dataframe
      extends org.talend.dq.structuredstreaming.standardization.TStandardizeRow.Dataframe {
    private final Dataset<Row> inputDataset;
    private final String columnToParse;
    private final TStandardizeRow.EngineFactory engineFactory;
    private final boolean bStandardized;
    private final boolean useJsonOutput;
    private static final byte STAGE_INITIALIZING = -1;
    private static final byte STAGE_UNINITIALIZED = 0;
    private static final byte STAGE_INITIALIZED = 1;

    private Dataframe(
        Dataset<Row> inputDataset,
        String columnToParse,
        TStandardizeRow.EngineFactory engineFactory) {
      this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
      this.columnToParse = Objects.requireNonNull(columnToParse, "columnToParse");
      this.engineFactory = Objects.requireNonNull(engineFactory, "engineFactory");
      this.bStandardized = this.initShim.bStandardized();
      this.useJsonOutput = this.initShim.useJsonOutput();
      this.initShim = null;
    }

    private Dataframe(Builder builder) {
      this.inputDataset = builder.inputDataset;
      this.columnToParse = builder.columnToParse;
      this.engineFactory = builder.engineFactory;
      if (builder.bStandardizedIsSet()) {
        initShim.bStandardized(builder.bStandardized);
      }
      if (builder.useJsonOutputIsSet()) {
        initShim.useJsonOutput(builder.useJsonOutput);
      }
      this.bStandardized = initShim.bStandardized();
      this.useJsonOutput = initShim.useJsonOutput();
      this.initShim = null;
    }

    private Dataframe(
        Dataset<Row> inputDataset,
        String columnToParse,
        TStandardizeRow.EngineFactory engineFactory,
        boolean bStandardized,
        boolean useJsonOutput) {
      this.inputDataset = inputDataset;
      this.columnToParse = columnToParse;
      this.engineFactory = engineFactory;
      this.bStandardized = bStandardized;
      this.useJsonOutput = useJsonOutput;
      this.initShim = null;
    }

    private transient volatile InitShim initShim = new InitShim();

    @Generated(from = "TStandardizeRow.Dataframe", generator = "Immutables")
    private final class InitShim {
      private byte bStandardizedBuildStage = STAGE_UNINITIALIZED;
      private boolean bStandardized;

      boolean bStandardized() {
        if (bStandardizedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (bStandardizedBuildStage == STAGE_UNINITIALIZED) {
          bStandardizedBuildStage = STAGE_INITIALIZING;
          this.bStandardized = Dataframe.super.bStandardized();
          bStandardizedBuildStage = STAGE_INITIALIZED;
        }
        return this.bStandardized;
      }

      void bStandardized(boolean bStandardized) {
        this.bStandardized = bStandardized;
        bStandardizedBuildStage = STAGE_INITIALIZED;
      }

      private byte useJsonOutputBuildStage = STAGE_UNINITIALIZED;
      private boolean useJsonOutput;

      boolean useJsonOutput() {
        if (useJsonOutputBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (useJsonOutputBuildStage == STAGE_UNINITIALIZED) {
          useJsonOutputBuildStage = STAGE_INITIALIZING;
          this.useJsonOutput = Dataframe.super.useJsonOutput();
          useJsonOutputBuildStage = STAGE_INITIALIZED;
        }
        return this.useJsonOutput;
      }

      void useJsonOutput(boolean useJsonOutput) {
        this.useJsonOutput = useJsonOutput;
        useJsonOutputBuildStage = STAGE_INITIALIZED;
      }

      private String formatInitCycleMessage() {
        List<String> attributes = new ArrayList<>();
        if (bStandardizedBuildStage == STAGE_INITIALIZING) attributes.add("bStandardized");
        if (useJsonOutputBuildStage == STAGE_INITIALIZING) attributes.add("useJsonOutput");
        return "Cannot build Dataframe, attribute initializers form cycle " + attributes;
      }
    }

    /** Dataframe to be standardized. */
    @Override
    public Dataset<Row> inputDataset() {
      return inputDataset;
    }

    /** Name of the column to process to standardize. */
    @Override
    public String columnToParse() {
      return columnToParse;
    }

    /** Factory used to create the standardization engine. */
    @Override
    public TStandardizeRow.EngineFactory engineFactory() {
      return engineFactory;
    }

    /** Return a flag indicating whether the dataframe input has already a standardized user col. */
    @Override
    public boolean bStandardized() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.bStandardized()
          : this.bStandardized;
    }

    /** Configure whether the output should be a JSON blob. */
    @Override
    public boolean useJsonOutput() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.useJsonOutput()
          : this.useJsonOutput;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Dataframe#inputDataset() inputDataset}
     * attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for inputDataset
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withInputDataset(Dataset<Row> value) {
      if (this.inputDataset == value) return this;
      Dataset<Row> newValue = Objects.requireNonNull(value, "inputDataset");
      return new Dataframe(
          newValue,
          this.columnToParse,
          this.engineFactory,
          this.bStandardized,
          this.useJsonOutput);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Dataframe#columnToParse() columnToParse}
     * attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for columnToParse
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withColumnToParse(String value) {
      String newValue = Objects.requireNonNull(value, "columnToParse");
      if (this.columnToParse.equals(newValue)) return this;
      return new Dataframe(
          this.inputDataset,
          newValue,
          this.engineFactory,
          this.bStandardized,
          this.useJsonOutput);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Dataframe#engineFactory() engineFactory}
     * attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for engineFactory
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withEngineFactory(TStandardizeRow.EngineFactory value) {
      if (this.engineFactory == value) return this;
      TStandardizeRow.EngineFactory newValue = Objects.requireNonNull(value, "engineFactory");
      return new Dataframe(
          this.inputDataset,
          this.columnToParse,
          newValue,
          this.bStandardized,
          this.useJsonOutput);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Dataframe#bStandardized() bStandardized}
     * attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for bStandardized
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withBStandardized(boolean value) {
      if (this.bStandardized == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.columnToParse,
          this.engineFactory,
          value,
          this.useJsonOutput);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Dataframe#useJsonOutput() useJsonOutput}
     * attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for useJsonOutput
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withUseJsonOutput(boolean value) {
      if (this.useJsonOutput == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.columnToParse,
          this.engineFactory,
          this.bStandardized,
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
          && columnToParse.equals(another.columnToParse)
          && engineFactory.equals(another.engineFactory)
          && bStandardized == another.bStandardized
          && useJsonOutput == another.useJsonOutput;
    }

    /**
     * Computes a hash code from attributes: {@code inputDataset}, {@code columnToParse}, {@code engineFactory}, {@code bStandardized}, {@code useJsonOutput}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + inputDataset.hashCode();
      h += (h << 5) + columnToParse.hashCode();
      h += (h << 5) + engineFactory.hashCode();
      h += (h << 5) + Booleans.hashCode(bStandardized);
      h += (h << 5) + Booleans.hashCode(useJsonOutput);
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
          .add("columnToParse", columnToParse)
          .add("engineFactory", engineFactory)
          .add("bStandardized", bStandardized)
          .add("useJsonOutput", useJsonOutput)
          .toString();
    }

    private static final long PROCESSED_DATASET_LAZY_INIT_BIT = 0x1L;
    private transient volatile long lazyInitBitmap;
    private transient Dataset<Row> processedDataset;

    /** Dataframe after analysis */
    @Override
    public Dataset<Row> processedDataset() {
      if ((lazyInitBitmap & PROCESSED_DATASET_LAZY_INIT_BIT) == 0) {
        synchronized (this) {
          if ((lazyInitBitmap & PROCESSED_DATASET_LAZY_INIT_BIT) == 0) {
            this.processedDataset = Objects.requireNonNull(super.processedDataset(), "processedDataset");
            lazyInitBitmap |= PROCESSED_DATASET_LAZY_INIT_BIT;
          }
        }
      }
      return processedDataset;
    }

    private static final long RESULT_LAZY_INIT_BIT = 0x2L;
    private transient Dataset<Row> result;

    /** Succeeded standardized rows */
    @Override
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

    private static final long REJECTED_ROWS_LAZY_INIT_BIT = 0x4L;
    private transient Dataset<Row> rejectedRows;

    /** Rows that were rejected by the standardization process. */
    @Override
    public Dataset<Row> getRejectedRows() {
      if ((lazyInitBitmap & REJECTED_ROWS_LAZY_INIT_BIT) == 0) {
        synchronized (this) {
          if ((lazyInitBitmap & REJECTED_ROWS_LAZY_INIT_BIT) == 0) {
            this.rejectedRows = Objects.requireNonNull(super.getRejectedRows(), "rejectedRows");
            lazyInitBitmap |= REJECTED_ROWS_LAZY_INIT_BIT;
          }
        }
      }
      return rejectedRows;
    }

    /**
     * Construct a new immutable {@code Dataframe} instance.
     * @param inputDataset The value for the {@code inputDataset} attribute
     * @param columnToParse The value for the {@code columnToParse} attribute
     * @param engineFactory The value for the {@code engineFactory} attribute
     * @return An immutable Dataframe instance
     */
    public static Dataframe of(
        Dataset<Row> inputDataset,
        String columnToParse,
        TStandardizeRow.EngineFactory engineFactory) {
      return new Dataframe(inputDataset, columnToParse, engineFactory);
    }

    /**
     * Creates an immutable copy of a {@link TStandardizeRow.Dataframe} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable Dataframe instance
     */
    public static Dataframe copyOf(TStandardizeRow.Dataframe instance) {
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
     * Dataframe.builder()
     *    .inputDataset(org.apache.spark.sql.Dataset&amp;lt;org.apache.spark.sql.Row&amp;gt;) // required {@link Dataframe#inputDataset() inputDataset}
     *    .columnToParse(String) // required {@link Dataframe#columnToParse() columnToParse}
     *    .engineFactory(org.talend.dq.structuredstreaming.standardization.TStandardizeRow.EngineFactory) // required {@link Dataframe#engineFactory() engineFactory}
     *    .bStandardized(boolean) // optional {@link Dataframe#bStandardized() bStandardized}
     *    .useJsonOutput(boolean) // optional {@link Dataframe#useJsonOutput() useJsonOutput}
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
    @Generated(from = "TStandardizeRow.Dataframe", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
      private static final long INIT_BIT_INPUT_DATASET = 0x1L;
      private static final long INIT_BIT_COLUMN_TO_PARSE = 0x2L;
      private static final long INIT_BIT_ENGINE_FACTORY = 0x4L;
      private static final long OPT_BIT_B_STANDARDIZED = 0x1L;
      private static final long OPT_BIT_USE_JSON_OUTPUT = 0x2L;
      private long initBits = 0x7L;
      private long optBits;

      private @Nullable Dataset<Row> inputDataset;
      private @Nullable String columnToParse;
      private @Nullable TStandardizeRow.EngineFactory engineFactory;
      private boolean bStandardized;
      private boolean useJsonOutput;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code org.talend.dq.structuredstreaming.standardization.TStandardizeRow.Dataframe} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from(TStandardizeRow.Dataframe instance) {
        Objects.requireNonNull(instance, "instance");
        inputDataset(instance.inputDataset());
        columnToParse(instance.columnToParse());
        engineFactory(instance.engineFactory());
        bStandardized(instance.bStandardized());
        useJsonOutput(instance.useJsonOutput());
        return this;
      }

      /**
       * Initializes the value for the {@link Dataframe#inputDataset() inputDataset} attribute.
       * @param inputDataset The value for inputDataset 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder inputDataset(Dataset<Row> inputDataset) {
        this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
        initBits &= ~INIT_BIT_INPUT_DATASET;
        return this;
      }

      /**
       * Initializes the value for the {@link Dataframe#columnToParse() columnToParse} attribute.
       * @param columnToParse The value for columnToParse 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder columnToParse(String columnToParse) {
        this.columnToParse = Objects.requireNonNull(columnToParse, "columnToParse");
        initBits &= ~INIT_BIT_COLUMN_TO_PARSE;
        return this;
      }

      /**
       * Initializes the value for the {@link Dataframe#engineFactory() engineFactory} attribute.
       * @param engineFactory The value for engineFactory 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder engineFactory(TStandardizeRow.EngineFactory engineFactory) {
        this.engineFactory = Objects.requireNonNull(engineFactory, "engineFactory");
        initBits &= ~INIT_BIT_ENGINE_FACTORY;
        return this;
      }

      /**
       * Initializes the value for the {@link Dataframe#bStandardized() bStandardized} attribute.
       * @param bStandardized The value for bStandardized 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder bStandardized(boolean bStandardized) {
        this.bStandardized = bStandardized;
        optBits |= OPT_BIT_B_STANDARDIZED;
        return this;
      }

      /**
       * Initializes the value for the {@link Dataframe#useJsonOutput() useJsonOutput} attribute.
       * @param useJsonOutput The value for useJsonOutput 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder useJsonOutput(boolean useJsonOutput) {
        this.useJsonOutput = useJsonOutput;
        optBits |= OPT_BIT_USE_JSON_OUTPUT;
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

      private boolean bStandardizedIsSet() {
        return (optBits & OPT_BIT_B_STANDARDIZED) != 0;
      }

      private boolean useJsonOutputIsSet() {
        return (optBits & OPT_BIT_USE_JSON_OUTPUT) != 0;
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_INPUT_DATASET) != 0) attributes.add("inputDataset");
        if ((initBits & INIT_BIT_COLUMN_TO_PARSE) != 0) attributes.add("columnToParse");
        if ((initBits & INIT_BIT_ENGINE_FACTORY) != 0) attributes.add("engineFactory");
        return "Cannot build Dataframe, some of required attributes are not set " + attributes;
      }
    }
  }
}
