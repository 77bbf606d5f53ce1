package org.talend.dq.structuredstreaming.standardization;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.immutables.value.Generated;

/**
 * Holds the immutable implementations of the value types nested in {@link TJapaneseTransliterate}.
 */
@Generated(from = "TJapaneseTransliterate", generator = "Immutables")
@ParametersAreNonnullByDefault
public final class ImmutableTJapaneseTransliterate {
  private ImmutableTJapaneseTransliterate() {}
  /**
   * Immutable implementation of {@link TJapaneseTransliterate.Dataframe}.
   * <p>
   * Use the builder to create immutable instances:
   * {@code ImmutableTJapaneseTransliterate.Dataframe.builder()}.
   */
  @Generated(from = "TJapaneseTransliterate.Dataframe", generator = "Immutables")
  @Immutable
  public static final class Dataframe extends TJapaneseTransliterate.Dataframe {
    private final Dataset<Row> inputDataset;
    private final ImmutableMap<String, String> columnsToTransliterate;

    private Dataframe(
        Dataset<Row> inputDataset, Map<String, ? extends String> columnsToTransliterate) {
      this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
      this.columnsToTransliterate = ImmutableMap.copyOf(columnsToTransliterate);
    }

    private Dataframe(Dataframe original, Dataset<Row> inputDataset, ImmutableMap<String, String> columnsToTransliterate) {
      this.inputDataset = inputDataset;
      this.columnsToTransliterate = columnsToTransliterate;
    }

    /**
     * @return The value of the {@code inputDataset} attribute
     */
    @Override
    public Dataset<Row> inputDataset() {
      return inputDataset;
    }

    /**
     * @return The value of the {@code columnsToTransliterate} attribute
     */
    @Override
    public ImmutableMap<String, String> columnsToTransliterate() {
      return columnsToTransliterate;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TJapaneseTransliterate.Dataframe#inputDataset() inputDataset} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for inputDataset
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withInputDataset(Dataset<Row> value) {
      if (this.inputDataset == value) return this;
      Dataset<Row> newValue = Objects.requireNonNull(value, "inputDataset");
      return new Dataframe(this, newValue, this.columnsToTransliterate);
    }

    /**
     * Copy the current immutable object by replacing the {@link TJapaneseTransliterate.Dataframe#columnsToTransliterate() columnsToTransliterate} map with the specified map.
     * Nulls are not permitted as keys or values.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param entries The entries to be added to the columnsToTransliterate map
     * @return A modified copy of {@code this} object
     */
    public final Dataframe withColumnsToTransliterate(Map<String, ? extends String> entries) {
      if (this.columnsToTransliterate == entries) return this;
      ImmutableMap<String, String> newValue = ImmutableMap.copyOf(entries);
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
          && columnsToTransliterate.equals(another.columnsToTransliterate);
    }

    /**
     * Computes a hash code from attributes: {@code inputDataset}, {@code columnsToTransliterate}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + inputDataset.hashCode();
      h += (h << 5) + columnsToTransliterate.hashCode();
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
          .add("columnsToTransliterate", columnsToTransliterate)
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
     * @param columnsToTransliterate The value for the {@code columnsToTransliterate} attribute
     * @return An immutable Dataframe instance
     */
    public static Dataframe of(Dataset<Row> inputDataset, Map<String, ? extends String> columnsToTransliterate) {
      return new Dataframe(inputDataset, columnsToTransliterate);
    }

    /**
     * Creates an immutable copy of a {@link TJapaneseTransliterate.Dataframe} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable Dataframe instance
     */
    public static Dataframe copyOf(TJapaneseTransliterate.Dataframe instance) {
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
     * ImmutableTJapaneseTransliterate.Dataframe.builder()
     *    .inputDataset(org.apache.spark.sql.Dataset&amp;lt;org.apache.spark.sql.Row&amp;gt;) // required {@link TJapaneseTransliterate.Dataframe#inputDataset() inputDataset}
     *    .putColumnsToTransliterate|putAllColumnsToTransliterate(String =&gt; String) // {@link TJapaneseTransliterate.Dataframe#columnsToTransliterate() columnsToTransliterate} mappings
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
    @Generated(from = "TJapaneseTransliterate.Dataframe", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
      private static final long INIT_BIT_INPUT_DATASET = 0x1L;
      private long initBits = 0x1L;

      private @Nullable Dataset<Row> inputDataset;
      private ImmutableMap.Builder<String, String> columnsToTransliterate = ImmutableMap.builder();

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code Dataframe} instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from(TJapaneseTransliterate.Dataframe instance) {
        Objects.requireNonNull(instance, "instance");
        inputDataset(instance.inputDataset());
        putAllColumnsToTransliterate(instance.columnsToTransliterate());
        return this;
      }

      /**
       * Initializes the value for the {@link TJapaneseTransliterate.Dataframe#inputDataset() inputDataset} attribute.
       * @param inputDataset The value for inputDataset 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder inputDataset(Dataset<Row> inputDataset) {
        this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
        initBits &= ~INIT_BIT_INPUT_DATASET;
        return this;
      }

      /**
       * Put one entry to the {@link TJapaneseTransliterate.Dataframe#columnsToTransliterate() columnsToTransliterate} map.
       * @param key The key in the columnsToTransliterate map
       * @param value The associated value in the columnsToTransliterate map
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder putColumnsToTransliterate(String key, String value) {
        this.columnsToTransliterate.put(key, value);
        return this;
      }

      /**
       * Put one entry to the {@link TJapaneseTransliterate.Dataframe#columnsToTransliterate() columnsToTransliterate} map. Nulls are not permitted
       * @param entry The key and value entry
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder putColumnsToTransliterate(Map.Entry<String, ? extends String> entry) {
        this.columnsToTransliterate.put(entry);
        return this;
      }

      /**
       * Sets or replaces all mappings from the specified map as entries for the {@link TJapaneseTransliterate.Dataframe#columnsToTransliterate() columnsToTransliterate} map. Nulls are not permitted
       * @param entries The entries that will be added to the columnsToTransliterate map
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder columnsToTransliterate(Map<String, ? extends String> entries) {
        this.columnsToTransliterate = ImmutableMap.builder();
        return putAllColumnsToTransliterate(entries);
      }

      /**
       * Put all mappings from the specified map as entries to {@link TJapaneseTransliterate.Dataframe#columnsToTransliterate() columnsToTransliterate} map. Nulls are not permitted
       * @param entries The entries that will be added to the columnsToTransliterate map
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder putAllColumnsToTransliterate(Map<String, ? extends String> entries) {
        this.columnsToTransliterate.putAll(entries);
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
        return new Dataframe(null, inputDataset, columnsToTransliterate.build());
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_INPUT_DATASET) != 0) attributes.add("inputDataset");
        return "Cannot build Dataframe, some of required attributes are not set " + attributes;
      }
    }
  }
}
