package org.talend.dq.structuredstreaming.standardization;

import com.google.common.collect.ImmutableList;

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

@Generated(from = "TJapaneseTokenize", generator = "Immutables")
@ParametersAreNonnullByDefault
public final class ImmutableTJapaneseTokenize {
  private ImmutableTJapaneseTokenize() {}

  /**
   * Immutable implementation of {@link TJapaneseTokenize.Dataframe}.
   * <p>
   * Use the builder to create immutable instances:
   * {@code ImmutableTJapaneseTokenize.Dataframe.builder()}.
   */
  @Generated(from = "TJapaneseTokenize.Dataframe", generator = "Immutables")
  @Immutable
  public static final class Dataframe extends TJapaneseTokenize.Dataframe {
    private final Dataset<Row> inputDataset;
    private final ImmutableList<String> columnsToTokenize;

    private Dataframe(
        Dataset<Row> inputDataset,
        Iterable<String> columnsToTokenize) {
      this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
      this.columnsToTokenize = ImmutableList.copyOf(columnsToTokenize);
    }

    private Dataframe(
        Dataframe original,
        Dataset<Row> inputDataset,
        ImmutableList<String> columnsToTokenize) {
      this.inputDataset = inputDataset;
      this.columnsToTokenize = columnsToTokenize;
    }

    /**
     * Input Dataset with input Japanese text
     * @return The value of the {@code inputDataset} attribute
     */
    @Override
    public Dataset<Row> inputDataset() {
      return inputDataset;
    }

    /**
     * List of columns (as String) in {@code inputDataset} to tokenize
     * @return The value of the {@code columnsToTokenize} attribute
     */
    @Override
    public ImmutableList<String> columnsToTokenize() {
      return columnsToTokenize;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TJapaneseTokenize.Dataframe#inputDataset() inputDataset} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for inputDataset
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withInputDataset(Dataset<Row> value) {
      if (this.inputDataset == value) return this;
      Dataset<Row> newValue = Objects.requireNonNull(value, "inputDataset");
      return new Dataframe(this, newValue, this.columnsToTokenize);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TJapaneseTokenize.Dataframe#columnsToTokenize() columnsToTokenize}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final Dataframe withColumnsToTokenize(String... elements) {
      ImmutableList<String> newValue = ImmutableList.copyOf(elements);
      return new Dataframe(this, this.inputDataset, newValue);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TJapaneseTokenize.Dataframe#columnsToTokenize() columnsToTokenize}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of columnsToTokenize elements to set
     * @return A modified copy of {@code this} object
     */
    public final Dataframe withColumnsToTokenize(Iterable<String> elements) {
      if (this.columnsToTokenize == elements) return this;
      ImmutableList<String> newValue = ImmutableList.copyOf(elements);
      return new Dataframe(this, this.inputDataset, newValue);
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
          && columnsToTokenize.equals(another.columnsToTokenize);
    }

    /**
     * Computes a hash code from attributes: {@code inputDataset}, {@code columnsToTokenize}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + inputDataset.hashCode();
      h += (h << 5) + columnsToTokenize.hashCode();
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
          .add("columnsToTokenize", columnsToTokenize)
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
     * @param columnsToTokenize The value for the {@code columnsToTokenize} attribute
     * @return An immutable Dataframe instance
     */
    public static Dataframe of(Dataset<Row> inputDataset, List<String> columnsToTokenize) {
      return of(inputDataset, (Iterable<String>) columnsToTokenize);
    }

    /**
     * Construct a new immutable {@code Dataframe} instance.
     * @param inputDataset The value for the {@code inputDataset} attribute
     * @param columnsToTokenize The value for the {@code columnsToTokenize} attribute
     * @return An immutable Dataframe instance
     */
    public static Dataframe of(Dataset<Row> inputDataset, Iterable<String> columnsToTokenize) {
      return new Dataframe(inputDataset, columnsToTokenize);
    }

    /**
     * Creates an immutable copy of a {@link TJapaneseTokenize.Dataframe} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable Dataframe instance
     */
    public static Dataframe copyOf(TJapaneseTokenize.Dataframe instance) {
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
     *    .inputDataset(org.apache.spark.sql.Dataset&lt;org.apache.spark.sql.Row&gt;) // required {@link TJapaneseTokenize.Dataframe#inputDataset() inputDataset}
     *    .addColumnsToTokenize|addAllColumnsToTokenize(String) // {@link TJapaneseTokenize.Dataframe#columnsToTokenize() columnsToTokenize} elements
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
    @Generated(from = "TJapaneseTokenize.Dataframe", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
      private static final long INIT_BIT_INPUT_DATASET = 0x1L;
      private long initBits = 0x1L;

      private @Nullable Dataset<Row> inputDataset;
      private ImmutableList.Builder<String> columnsToTokenize = ImmutableList.builder();

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code TJapaneseTokenize.Dataframe} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * Collection elements and entries will be added, not replaced.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from(TJapaneseTokenize.Dataframe instance) {
        Objects.requireNonNull(instance, "instance");
        inputDataset(instance.inputDataset());
        addAllColumnsToTokenize(instance.columnsToTokenize());
        return this;
      }

      /**
       * Initializes the value for the {@link TJapaneseTokenize.Dataframe#inputDataset() inputDataset} attribute.
       * @param inputDataset The value for inputDataset 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder inputDataset(Dataset<Row> inputDataset) {
        this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
        initBits &= ~INIT_BIT_INPUT_DATASET;
        return this;
      }

      /**
       * Adds one element to {@link TJapaneseTokenize.Dataframe#columnsToTokenize() columnsToTokenize} list.
       * @param element A columnsToTokenize element
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addColumnsToTokenize(String element) {
        this.columnsToTokenize.add(element);
        return this;
      }

      /**
       * Adds elements to {@link TJapaneseTokenize.Dataframe#columnsToTokenize() columnsToTokenize} list.
       * @param elements An array of columnsToTokenize elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addColumnsToTokenize(String... elements) {
        this.columnsToTokenize.add(elements);
        return this;
      }


      /**
       * Sets or replaces all elements for {@link TJapaneseTokenize.Dataframe#columnsToTokenize() columnsToTokenize} list.
       * @param elements An iterable of columnsToTokenize elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder columnsToTokenize(Iterable<String> elements) {
        this.columnsToTokenize = ImmutableList.builder();
        return addAllColumnsToTokenize(elements);
      }

      /**
       * Adds elements to {@link TJapaneseTokenize.Dataframe#columnsToTokenize() columnsToTokenize} list.
       * @param elements An iterable of columnsToTokenize elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addAllColumnsToTokenize(Iterable<String> elements) {
        this.columnsToTokenize.addAll(elements);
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
        return new Dataframe(null, inputDataset, columnsToTokenize.build());
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_INPUT_DATASET) != 0) attributes.add("inputDataset");
        return "Cannot build Dataframe, some of required attributes are not set " + attributes;
      }
    }
  }
}
