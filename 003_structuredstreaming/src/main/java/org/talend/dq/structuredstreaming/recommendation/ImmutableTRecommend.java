package org.talend.dq.structuredstreaming.recommendation;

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

@Generated(from = "TRecommend", generator = "Immutables")
@ParametersAreNonnullByDefault
public final class ImmutableTRecommend {
  private ImmutableTRecommend() {}

  /**
   * Immutable implementation of {@link TRecommend.Dataframe}.
   * <p>
   * Use the builder to create immutable instances:
   * {@code ImmutableTRecommend.Dataframe.builder()}.
   */
  @Generated(from = "TRecommend.Dataframe", generator = "Immutables")
  @Immutable
  public static final class Dataframe extends TRecommend.Dataframe {
    private final Dataset<Row> inputDataset;
    private final String modelPath;
    private final String outputColumn;

    private Dataframe(
        Dataset<Row> inputDataset,
        String modelPath,
        String outputColumn) {
      this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
      this.modelPath = Objects.requireNonNull(modelPath, "modelPath");
      this.outputColumn = Objects.requireNonNull(outputColumn, "outputColumn");
    }

    private Dataframe(
        Dataframe original,
        Dataset<Row> inputDataset,
        String modelPath,
        String outputColumn) {
      this.inputDataset = inputDataset;
      this.modelPath = modelPath;
      this.outputColumn = outputColumn;
    }

    /**
     * @return The value of the {@code inputDataset} attribute
     */
    @Override
    public Dataset<Row> inputDataset() {
      return inputDataset;
    }

    /**
     * @return The value of the {@code modelPath} attribute
     */
    @Override
    public String modelPath() {
      return modelPath;
    }

    /**
     * @return The value of the {@code outputColumn} attribute
     */
    @Override
    public String outputColumn() {
      return outputColumn;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TRecommend.Dataframe#inputDataset() inputDataset} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for inputDataset
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withInputDataset(Dataset<Row> value) {
      if (this.inputDataset == value) return this;
      Dataset<Row> newValue = Objects.requireNonNull(value, "inputDataset");
      return new Dataframe(this, newValue, this.modelPath, this.outputColumn);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TRecommend.Dataframe#modelPath() modelPath} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for modelPath
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withModelPath(String value) {
      String newValue = Objects.requireNonNull(value, "modelPath");
      if (this.modelPath.equals(newValue)) return this;
      return new Dataframe(this, this.inputDataset, newValue, this.outputColumn);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TRecommend.Dataframe#outputColumn() outputColumn} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for outputColumn
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withOutputColumn(String value) {
      String newValue = Objects.requireNonNull(value, "outputColumn");
      if (this.outputColumn.equals(newValue)) return this;
      return new Dataframe(this, this.inputDataset, this.modelPath, newValue);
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
          && modelPath.equals(another.modelPath)
          && outputColumn.equals(another.outputColumn);
    }

    /**
     * Computes a hash code from attributes: {@code inputDataset}, {@code modelPath}, {@code outputColumn}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + inputDataset.hashCode();
      h += (h << 5) + modelPath.hashCode();
      h += (h << 5) + outputColumn.hashCode();
      return h;
    }

    /**
     * Prints the immutable value {@code Dataframe} with all attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return com.google.common.base.Objects.toStringHelper("Dataframe")
          .omitNullValues()
          .add("inputDataset", inputDataset)
          .add("modelPath", modelPath)
          .add("outputColumn", outputColumn)
          .toString();
    }

    private transient volatile long lazyInitBitmap;

    private static final long RESULT_LAZY_INIT_BIT = 0x1L;
    private transient Dataset<Row> result;

    /**
     * Lazily computes the result once and caches it.
     * @return The value of the {@code result} attribute
     */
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

    /**
     * Construct a new immutable {@code Dataframe} instance.
     * @param inputDataset The value for the {@code inputDataset} attribute
     * @param modelPath The value for the {@code modelPath} attribute
     * @param outputColumn The value for the {@code outputColumn} attribute
     * @return An immutable Dataframe instance
     */
    public static Dataframe of(Dataset<Row> inputDataset, String modelPath, String outputColumn) {
      return new Dataframe(inputDataset, modelPath, outputColumn);
    }

    /**
     * Creates an immutable copy of a {@link TRecommend.Dataframe} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable Dataframe instance
     */
    public static Dataframe copyOf(TRecommend.Dataframe instance) {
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
     *    .inputDataset(org.apache.spark.sql.Dataset&lt;org.apache.spark.sql.Row&gt;) // required {@link TRecommend.Dataframe#inputDataset() inputDataset}
     *    .modelPath(String) // required {@link TRecommend.Dataframe#modelPath() modelPath}
     *    .outputColumn(String) // required {@link TRecommend.Dataframe#outputColumn() outputColumn}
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
    @Generated(from = "TRecommend.Dataframe", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
      private static final long INIT_BIT_INPUT_DATASET = 0x1L;
      private static final long INIT_BIT_MODEL_PATH = 0x2L;
      private static final long INIT_BIT_OUTPUT_COLUMN = 0x4L;
      private long initBits = 0x7L;

      private @Nullable Dataset<Row> inputDataset;
      private @Nullable String modelPath;
      private @Nullable String outputColumn;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code TRecommend.Dataframe} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from(TRecommend.Dataframe instance) {
        Objects.requireNonNull(instance, "instance");
        inputDataset(instance.inputDataset());
        modelPath(instance.modelPath());
        outputColumn(instance.outputColumn());
        return this;
      }

      /**
       * Initializes the value for the {@link TRecommend.Dataframe#inputDataset() inputDataset} attribute.
       * @param inputDataset The value for inputDataset 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder inputDataset(Dataset<Row> inputDataset) {
        this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
        initBits &= ~INIT_BIT_INPUT_DATASET;
        return this;
      }

      /**
       * Initializes the value for the {@link TRecommend.Dataframe#modelPath() modelPath} attribute.
       * @param modelPath The value for modelPath 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder modelPath(String modelPath) {
        this.modelPath = Objects.requireNonNull(modelPath, "modelPath");
        initBits &= ~INIT_BIT_MODEL_PATH;
        return this;
      }

      /**
       * Initializes the value for the {@link TRecommend.Dataframe#outputColumn() outputColumn} attribute.
       * @param outputColumn The value for outputColumn 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder outputColumn(String outputColumn) {
        this.outputColumn = Objects.requireNonNull(outputColumn, "outputColumn");
        initBits &= ~INIT_BIT_OUTPUT_COLUMN;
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
        return new Dataframe(null, inputDataset, modelPath, outputColumn);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_INPUT_DATASET) != 0) attributes.add("inputDataset");
        if ((initBits & INIT_BIT_MODEL_PATH) != 0) attributes.add("modelPath");
        if ((initBits & INIT_BIT_OUTPUT_COLUMN) != 0) attributes.add("outputColumn");
        return "Cannot build Dataframe, some of required attributes are not set " + attributes;
      }
    }
  }
}
