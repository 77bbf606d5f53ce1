package org.talend.dq.structuredstreaming.keygeneration;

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

@ParametersAreNonnullByDefault
@Generated(from = "TGenKey", generator = "Immutables")
public final class ImmutableTGenKey {
  private ImmutableTGenKey() {}

  @Generated(from = "TGenKey.AlgorithmStep", generator = "Immutables")
  @Immutable
  public static final class AlgorithmStep implements TGenKey.AlgorithmStep {
    private final String sourceColumn;
    private final String sourcePattern;
    private final String preAlgorithm;
    private final String preValue;
    private final String keyAlgorithm;
    private final String keyValue;
    private final String postAlgorithm;
    private final String postValue;

    private static final byte STAGE_INITIALIZING = -1;
    private static final byte STAGE_UNINITIALIZED = 0;
    private static final byte STAGE_INITIALIZED = 1;

    private AlgorithmStep(String sourceColumn) {
      this.sourceColumn = Objects.requireNonNull(sourceColumn, "sourceColumn");
      this.sourcePattern = initShim.sourcePattern();
      this.preAlgorithm = initShim.preAlgorithm();
      this.preValue = initShim.preValue();
      this.keyAlgorithm = initShim.keyAlgorithm();
      this.keyValue = initShim.keyValue();
      this.postAlgorithm = initShim.postAlgorithm();
      this.postValue = initShim.postValue();
      this.initShim = null;
    }

    private AlgorithmStep(AlgorithmStep.Builder builder) {
      this.sourceColumn = builder.sourceColumn;
      if (builder.sourcePattern != null) {
        initShim.sourcePattern(builder.sourcePattern);
      }
      if (builder.preAlgorithm != null) {
        initShim.preAlgorithm(builder.preAlgorithm);
      }
      if (builder.preValue != null) {
        initShim.preValue(builder.preValue);
      }
      if (builder.keyAlgorithm != null) {
        initShim.keyAlgorithm(builder.keyAlgorithm);
      }
      if (builder.keyValue != null) {
        initShim.keyValue(builder.keyValue);
      }
      if (builder.postAlgorithm != null) {
        initShim.postAlgorithm(builder.postAlgorithm);
      }
      if (builder.postValue != null) {
        initShim.postValue(builder.postValue);
      }
      this.sourcePattern = initShim.sourcePattern();
      this.preAlgorithm = initShim.preAlgorithm();
      this.preValue = initShim.preValue();
      this.keyAlgorithm = initShim.keyAlgorithm();
      this.keyValue = initShim.keyValue();
      this.postAlgorithm = initShim.postAlgorithm();
      this.postValue = initShim.postValue();
      this.initShim = null;
    }

    private AlgorithmStep(
        String sourceColumn,
        String sourcePattern,
        String preAlgorithm,
        String preValue,
        String keyAlgorithm,
        String keyValue,
        String postAlgorithm,
        String postValue) {
      this.sourceColumn = sourceColumn;
      this.sourcePattern = sourcePattern;
      this.preAlgorithm = preAlgorithm;
      this.preValue = preValue;
      this.keyAlgorithm = keyAlgorithm;
      this.keyValue = keyValue;
      this.postAlgorithm = postAlgorithm;
      this.postValue = postValue;
      this.initShim = null;
    }

    private transient volatile AlgorithmStep.InitShim initShim = new AlgorithmStep.InitShim();

    @Generated(from = "TGenKey.AlgorithmStep", generator = "Immutables")
    private final class InitShim {
      private byte sourcePatternBuildStage = STAGE_UNINITIALIZED;
      private String sourcePattern;

      String sourcePattern() {
        if (sourcePatternBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (sourcePatternBuildStage == STAGE_UNINITIALIZED) {
          sourcePatternBuildStage = STAGE_INITIALIZING;
          this.sourcePattern = Objects.requireNonNull(sourcePatternInitialize(), "sourcePattern");
          sourcePatternBuildStage = STAGE_INITIALIZED;
        }
        return this.sourcePattern;
      }

      void sourcePattern(String sourcePattern) {
        this.sourcePattern = sourcePattern;
        sourcePatternBuildStage = STAGE_INITIALIZED;
      }

      private byte preAlgorithmBuildStage = STAGE_UNINITIALIZED;
      private String preAlgorithm;

      String preAlgorithm() {
        if (preAlgorithmBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (preAlgorithmBuildStage == STAGE_UNINITIALIZED) {
          preAlgorithmBuildStage = STAGE_INITIALIZING;
          this.preAlgorithm = Objects.requireNonNull(preAlgorithmInitialize(), "preAlgorithm");
          preAlgorithmBuildStage = STAGE_INITIALIZED;
        }
        return this.preAlgorithm;
      }

      void preAlgorithm(String preAlgorithm) {
        this.preAlgorithm = preAlgorithm;
        preAlgorithmBuildStage = STAGE_INITIALIZED;
      }

      private byte preValueBuildStage = STAGE_UNINITIALIZED;
      private String preValue;

      String preValue() {
        if (preValueBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (preValueBuildStage == STAGE_UNINITIALIZED) {
          preValueBuildStage = STAGE_INITIALIZING;
          this.preValue = Objects.requireNonNull(preValueInitialize(), "preValue");
          preValueBuildStage = STAGE_INITIALIZED;
        }
        return this.preValue;
      }

      void preValue(String preValue) {
        this.preValue = preValue;
        preValueBuildStage = STAGE_INITIALIZED;
      }

      private byte keyAlgorithmBuildStage = STAGE_UNINITIALIZED;
      private String keyAlgorithm;

      String keyAlgorithm() {
        if (keyAlgorithmBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (keyAlgorithmBuildStage == STAGE_UNINITIALIZED) {
          keyAlgorithmBuildStage = STAGE_INITIALIZING;
          this.keyAlgorithm = Objects.requireNonNull(keyAlgorithmInitialize(), "keyAlgorithm");
          keyAlgorithmBuildStage = STAGE_INITIALIZED;
        }
        return this.keyAlgorithm;
      }

      void keyAlgorithm(String keyAlgorithm) {
        this.keyAlgorithm = keyAlgorithm;
        keyAlgorithmBuildStage = STAGE_INITIALIZED;
      }

      private byte keyValueBuildStage = STAGE_UNINITIALIZED;
      private String keyValue;

      String keyValue() {
        if (keyValueBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (keyValueBuildStage == STAGE_UNINITIALIZED) {
          keyValueBuildStage = STAGE_INITIALIZING;
          this.keyValue = Objects.requireNonNull(keyValueInitialize(), "keyValue");
          keyValueBuildStage = STAGE_INITIALIZED;
        }
        return this.keyValue;
      }

      void keyValue(String keyValue) {
        this.keyValue = keyValue;
        keyValueBuildStage = STAGE_INITIALIZED;
      }

      private byte postAlgorithmBuildStage = STAGE_UNINITIALIZED;
      private String postAlgorithm;

      String postAlgorithm() {
        if (postAlgorithmBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (postAlgorithmBuildStage == STAGE_UNINITIALIZED) {
          postAlgorithmBuildStage = STAGE_INITIALIZING;
          this.postAlgorithm = Objects.requireNonNull(postAlgorithmInitialize(), "postAlgorithm");
          postAlgorithmBuildStage = STAGE_INITIALIZED;
        }
        return this.postAlgorithm;
      }

      void postAlgorithm(String postAlgorithm) {
        this.postAlgorithm = postAlgorithm;
        postAlgorithmBuildStage = STAGE_INITIALIZED;
      }

      private byte postValueBuildStage = STAGE_UNINITIALIZED;
      private String postValue;

      String postValue() {
        if (postValueBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (postValueBuildStage == STAGE_UNINITIALIZED) {
          postValueBuildStage = STAGE_INITIALIZING;
          this.postValue = Objects.requireNonNull(postValueInitialize(), "postValue");
          postValueBuildStage = STAGE_INITIALIZED;
        }
        return this.postValue;
      }

      void postValue(String postValue) {
        this.postValue = postValue;
        postValueBuildStage = STAGE_INITIALIZED;
      }

      private String formatInitCycleMessage() {
        List<String> attributes = new ArrayList<>();
        if (sourcePatternBuildStage == STAGE_INITIALIZING) attributes.add("sourcePattern");
        if (preAlgorithmBuildStage == STAGE_INITIALIZING) attributes.add("preAlgorithm");
        if (preValueBuildStage == STAGE_INITIALIZING) attributes.add("preValue");
        if (keyAlgorithmBuildStage == STAGE_INITIALIZING) attributes.add("keyAlgorithm");
        if (keyValueBuildStage == STAGE_INITIALIZING) attributes.add("keyValue");
        if (postAlgorithmBuildStage == STAGE_INITIALIZING) attributes.add("postAlgorithm");
        if (postValueBuildStage == STAGE_INITIALIZING) attributes.add("postValue");
        return "Cannot build AlgorithmStep, attribute initializers form cycle " + attributes;
      }
    }

    private String sourcePatternInitialize() {
      return TGenKey.AlgorithmStep.super.sourcePattern();
    }

    private String preAlgorithmInitialize() {
      return TGenKey.AlgorithmStep.super.preAlgorithm();
    }

    private String preValueInitialize() {
      return TGenKey.AlgorithmStep.super.preValue();
    }

    private String keyAlgorithmInitialize() {
      return TGenKey.AlgorithmStep.super.keyAlgorithm();
    }

    private String keyValueInitialize() {
      return TGenKey.AlgorithmStep.super.keyValue();
    }

    private String postAlgorithmInitialize() {
      return TGenKey.AlgorithmStep.super.postAlgorithm();
    }

    private String postValueInitialize() {
      return TGenKey.AlgorithmStep.super.postValue();
    }

    /**
     * @return The value of the {@code sourceColumn} attribute
     */
    @Override
    public String sourceColumn() {
      return sourceColumn;
    }

    /**
     * @return The value of the {@code sourcePattern} attribute
     */
    @Override
    public String sourcePattern() {
      AlgorithmStep.InitShim shim = this.initShim;
      return shim != null
          ? shim.sourcePattern()
          : this.sourcePattern;
    }

    /**
     * @return The value of the {@code preAlgorithm} attribute
     */
    @Override
    public String preAlgorithm() {
      AlgorithmStep.InitShim shim = this.initShim;
      return shim != null
          ? shim.preAlgorithm()
          : this.preAlgorithm;
    }

    /**
     * @return The value of the {@code preValue} attribute
     */
    @Override
    public String preValue() {
      AlgorithmStep.InitShim shim = this.initShim;
      return shim != null
          ? shim.preValue()
          : this.preValue;
    }

    /**
     * @return The value of the {@code keyAlgorithm} attribute
     */
    @Override
    public String keyAlgorithm() {
      AlgorithmStep.InitShim shim = this.initShim;
      return shim != null
          ? shim.keyAlgorithm()
          : this.keyAlgorithm;
    }

    /**
     * @return The value of the {@code keyValue} attribute
     */
    @Override
    public String keyValue() {
      AlgorithmStep.InitShim shim = this.initShim;
      return shim != null
          ? shim.keyValue()
          : this.keyValue;
    }

    /**
     * @return The value of the {@code postAlgorithm} attribute
     */
    @Override
    public String postAlgorithm() {
      AlgorithmStep.InitShim shim = this.initShim;
      return shim != null
          ? shim.postAlgorithm()
          : this.postAlgorithm;
    }

    /**
     * @return The value of the {@code postValue} attribute
     */
    @Override
    public String postValue() {
      AlgorithmStep.InitShim shim = this.initShim;
      return shim != null
          ? shim.postValue()
          : this.postValue;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TGenKey.AlgorithmStep#sourceColumn() sourceColumn} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for sourceColumn
     * @return A modified copy of the {@code this} object
     */
    public final AlgorithmStep withSourceColumn(String value) {
      String newValue = Objects.requireNonNull(value, "sourceColumn");
      if (this.sourceColumn.equals(newValue)) return this;
      return new AlgorithmStep(
          newValue,
          this.sourcePattern,
          this.preAlgorithm,
          this.preValue,
          this.keyAlgorithm,
          this.keyValue,
          this.postAlgorithm,
          this.postValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TGenKey.AlgorithmStep#sourcePattern() sourcePattern} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for sourcePattern
     * @return A modified copy of the {@code this} object
     */
    public final AlgorithmStep withSourcePattern(String value) {
      String newValue = Objects.requireNonNull(value, "sourcePattern");
      if (this.sourcePattern.equals(newValue)) return this;
      return new AlgorithmStep(
          this.sourceColumn,
          newValue,
          this.preAlgorithm,
          this.preValue,
          this.keyAlgorithm,
          this.keyValue,
          this.postAlgorithm,
          this.postValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TGenKey.AlgorithmStep#preAlgorithm() preAlgorithm} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for preAlgorithm
     * @return A modified copy of the {@code this} object
     */
    public final AlgorithmStep withPreAlgorithm(String value) {
      String newValue = Objects.requireNonNull(value, "preAlgorithm");
      if (this.preAlgorithm.equals(newValue)) return this;
      return new AlgorithmStep(
          this.sourceColumn,
          this.sourcePattern,
          newValue,
          this.preValue,
          this.keyAlgorithm,
          this.keyValue,
          this.postAlgorithm,
          this.postValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TGenKey.AlgorithmStep#preValue() preValue} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for preValue
     * @return A modified copy of the {@code this} object
     */
    public final AlgorithmStep withPreValue(String value) {
      String newValue = Objects.requireNonNull(value, "preValue");
      if (this.preValue.equals(newValue)) return this;
      return new AlgorithmStep(
          this.sourceColumn,
          this.sourcePattern,
          this.preAlgorithm,
          newValue,
          this.keyAlgorithm,
          this.keyValue,
          this.postAlgorithm,
          this.postValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TGenKey.AlgorithmStep#keyAlgorithm() keyAlgorithm} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for keyAlgorithm
     * @return A modified copy of the {@code this} object
     */
    public final AlgorithmStep withKeyAlgorithm(String value) {
      String newValue = Objects.requireNonNull(value, "keyAlgorithm");
      if (this.keyAlgorithm.equals(newValue)) return this;
      return new AlgorithmStep(
          this.sourceColumn,
          this.sourcePattern,
          this.preAlgorithm,
          this.preValue,
          newValue,
          this.keyValue,
          this.postAlgorithm,
          this.postValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TGenKey.AlgorithmStep#keyValue() keyValue} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for keyValue
     * @return A modified copy of the {@code this} object
     */
    public final AlgorithmStep withKeyValue(String value) {
      String newValue = Objects.requireNonNull(value, "keyValue");
      if (this.keyValue.equals(newValue)) return this;
      return new AlgorithmStep(
          this.sourceColumn,
          this.sourcePattern,
          this.preAlgorithm,
          this.preValue,
          this.keyAlgorithm,
          newValue,
          this.postAlgorithm,
          this.postValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TGenKey.AlgorithmStep#postAlgorithm() postAlgorithm} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for postAlgorithm
     * @return A modified copy of the {@code this} object
     */
    public final AlgorithmStep withPostAlgorithm(String value) {
      String newValue = Objects.requireNonNull(value, "postAlgorithm");
      if (this.postAlgorithm.equals(newValue)) return this;
      return new AlgorithmStep(
          this.sourceColumn,
          this.sourcePattern,
          this.preAlgorithm,
          this.preValue,
          this.keyAlgorithm,
          this.keyValue,
          newValue,
          this.postValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TGenKey.AlgorithmStep#postValue() postValue} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for postValue
     * @return A modified copy of the {@code this} object
     */
    public final AlgorithmStep withPostValue(String value) {
      String newValue = Objects.requireNonNull(value, "postValue");
      if (this.postValue.equals(newValue)) return this;
      return new AlgorithmStep(
          this.sourceColumn,
          this.sourcePattern,
          this.preAlgorithm,
          this.preValue,
          this.keyAlgorithm,
          this.keyValue,
          this.postAlgorithm,
          newValue);
    }

    /**
     * This instance is equal to all instances of {@code AlgorithmStep} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
      if (this == another) return true;
      return another instanceof AlgorithmStep
          && equalTo(0, (AlgorithmStep) another);
    }

    private boolean equalTo(int synthetic, AlgorithmStep another) {
      return sourceColumn.equals(another.sourceColumn)
          && sourcePattern.equals(another.sourcePattern)
          && preAlgorithm.equals(another.preAlgorithm)
          && preValue.equals(another.preValue)
          && keyAlgorithm.equals(another.keyAlgorithm)
          && keyValue.equals(another.keyValue)
          && postAlgorithm.equals(another.postAlgorithm)
          && postValue.equals(another.postValue);
    }

    /**
     * Computes a hash code from attributes: {@code sourceColumn}, {@code sourcePattern}, {@code preAlgorithm}, {@code preValue}, {@code keyAlgorithm}, {@code keyValue}, {@code postAlgorithm}, {@code postValue}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + sourceColumn.hashCode();
      h += (h << 5) + sourcePattern.hashCode();
      h += (h << 5) + preAlgorithm.hashCode();
      h += (h << 5) + preValue.hashCode();
      h += (h << 5) + keyAlgorithm.hashCode();
      h += (h << 5) + keyValue.hashCode();
      h += (h << 5) + postAlgorithm.hashCode();
      h += (h << 5) + postValue.hashCode();
      return h;
    }

    /**
     * Prints the immutable value {@code AlgorithmStep} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return com.google.common.base.Objects.toStringHelper("AlgorithmStep")
          .omitNullValues()
          .add("sourceColumn", sourceColumn)
          .add("sourcePattern", sourcePattern)
          .add("preAlgorithm", preAlgorithm)
          .add("preValue", preValue)
          .add("keyAlgorithm", keyAlgorithm)
          .add("keyValue", keyValue)
          .add("postAlgorithm", postAlgorithm)
          .add("postValue", postValue)
          .toString();
    }

    /**
     * Construct a new immutable {@code AlgorithmStep} instance.
     * @param sourceColumn The value for the {@code sourceColumn} attribute
     * @return An immutable AlgorithmStep instance
     */
    public static AlgorithmStep of(String sourceColumn) {
      return new AlgorithmStep(sourceColumn);
    }

    /**
     * Creates an immutable copy of a {@link TGenKey.AlgorithmStep} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable AlgorithmStep instance
     */
    public static AlgorithmStep copyOf(TGenKey.AlgorithmStep instance) {
      if (instance instanceof AlgorithmStep) {
        return (AlgorithmStep) instance;
      }
      return AlgorithmStep.builder()
          .from(instance)
          .build();
    }

    /**
     * Creates a builder for {@link AlgorithmStep AlgorithmStep}.
     * <pre>
     * ImmutableTGenKey.AlgorithmStep.builder()
     *    .from(example) // optional
     *    .sourceColumn(String) // required {@link TGenKey.AlgorithmStep#sourceColumn() sourceColumn}
     *    .sourcePattern(String) // optional {@link TGenKey.AlgorithmStep#sourcePattern() sourcePattern}
     *    .preAlgorithm(String) // optional {@link TGenKey.AlgorithmStep#preAlgorithm() preAlgorithm}
     *    .preValue(String) // optional {@link TGenKey.AlgorithmStep#preValue() preValue}
     *    .keyAlgorithm(String) // optional {@link TGenKey.AlgorithmStep#keyAlgorithm() keyAlgorithm}
     *    .keyValue(String) // optional {@link TGenKey.AlgorithmStep#keyValue() keyValue}
     *    .postAlgorithm(String) // optional {@link TGenKey.AlgorithmStep#postAlgorithm() postAlgorithm}
     *    .postValue(String) // optional {@link TGenKey.AlgorithmStep#postValue() postValue}
     *    .build();
     * </pre>
     * @return A new AlgorithmStep builder
     */
    public static AlgorithmStep.Builder builder() {
      return new AlgorithmStep.Builder();
    }

    /**
     * Builds instances of type {@link AlgorithmStep AlgorithmStep}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "TGenKey.AlgorithmStep", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
      private static final long INIT_BIT_SOURCE_COLUMN = 0x1L;
      private long initBits = 0x1L;

      private @Nullable String sourceColumn;
      private @Nullable String sourcePattern;
      private @Nullable String preAlgorithm;
      private @Nullable String preValue;
      private @Nullable String keyAlgorithm;
      private @Nullable String keyValue;
      private @Nullable String postAlgorithm;
      private @Nullable String postValue;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code TGenKey.AlgorithmStep} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * Absent optional values will not replace present values.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final AlgorithmStep.Builder from(TGenKey.AlgorithmStep instance) {
        Objects.requireNonNull(instance, "instance");
        sourceColumn(instance.sourceColumn());
        sourcePattern(instance.sourcePattern());
        preAlgorithm(instance.preAlgorithm());
        preValue(instance.preValue());
        keyAlgorithm(instance.keyAlgorithm());
        keyValue(instance.keyValue());
        postAlgorithm(instance.postAlgorithm());
        postValue(instance.postValue());
        return this;
      }

      /**
       * Initializes the value for the {@link TGenKey.AlgorithmStep#sourceColumn() sourceColumn} attribute.
       * @param sourceColumn The value for sourceColumn 
       * @return {@code this} builder for use in a chained invocation
       */
      public final AlgorithmStep.Builder sourceColumn(String sourceColumn) {
        this.sourceColumn = Objects.requireNonNull(sourceColumn, "sourceColumn");
        initBits &= ~INIT_BIT_SOURCE_COLUMN;
        return this;
      }

      /**
       * Initializes the value for the {@link TGenKey.AlgorithmStep#sourcePattern() sourcePattern} attribute.
       * @param sourcePattern The value for sourcePattern 
       * @return {@code this} builder for use in a chained invocation
       */
      public final AlgorithmStep.Builder sourcePattern(String sourcePattern) {
        this.sourcePattern = Objects.requireNonNull(sourcePattern, "sourcePattern");
        return this;
      }

      /**
       * Initializes the value for the {@link TGenKey.AlgorithmStep#preAlgorithm() preAlgorithm} attribute.
       * @param preAlgorithm The value for preAlgorithm 
       * @return {@code this} builder for use in a chained invocation
       */
      public final AlgorithmStep.Builder preAlgorithm(String preAlgorithm) {
        this.preAlgorithm = Objects.requireNonNull(preAlgorithm, "preAlgorithm");
        return this;
      }

      /**
       * Initializes the value for the {@link TGenKey.AlgorithmStep#preValue() preValue} attribute.
       * @param preValue The value for preValue 
       * @return {@code this} builder for use in a chained invocation
       */
      public final AlgorithmStep.Builder preValue(String preValue) {
        this.preValue = Objects.requireNonNull(preValue, "preValue");
        return this;
      }

      /**
       * Initializes the value for the {@link TGenKey.AlgorithmStep#keyAlgorithm() keyAlgorithm} attribute.
       * @param keyAlgorithm The value for keyAlgorithm 
       * @return {@code this} builder for use in a chained invocation
       */
      public final AlgorithmStep.Builder keyAlgorithm(String keyAlgorithm) {
        this.keyAlgorithm = Objects.requireNonNull(keyAlgorithm, "keyAlgorithm");
        return this;
      }

      /**
       * Initializes the value for the {@link TGenKey.AlgorithmStep#keyValue() keyValue} attribute.
       * @param keyValue The value for keyValue 
       * @return {@code this} builder for use in a chained invocation
       */
      public final AlgorithmStep.Builder keyValue(String keyValue) {
        this.keyValue = Objects.requireNonNull(keyValue, "keyValue");
        return this;
      }

      /**
       * Initializes the value for the {@link TGenKey.AlgorithmStep#postAlgorithm() postAlgorithm} attribute.
       * @param postAlgorithm The value for postAlgorithm 
       * @return {@code this} builder for use in a chained invocation
       */
      public final AlgorithmStep.Builder postAlgorithm(String postAlgorithm) {
        this.postAlgorithm = Objects.requireNonNull(postAlgorithm, "postAlgorithm");
        return this;
      }

      /**
       * Initializes the value for the {@link TGenKey.AlgorithmStep#postValue() postValue} attribute.
       * @param postValue The value for postValue 
       * @return {@code this} builder for use in a chained invocation
       */
      public final AlgorithmStep.Builder postValue(String postValue) {
        this.postValue = Objects.requireNonNull(postValue, "postValue");
        return this;
      }

      /**
       * Builds a new {@link AlgorithmStep AlgorithmStep}.
       * @return An immutable instance of AlgorithmStep
       * @throws java.lang.IllegalStateException if any required attributes are missing
       */
      public AlgorithmStep build() {
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new AlgorithmStep(this);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_SOURCE_COLUMN) != 0) attributes.add("sourceColumn");
        return "Cannot build AlgorithmStep, some of required attributes are not set " + attributes;
      }
    }
  }

  @Generated(from = "TGenKey.Dataframe", generator = "Immutables")
  @Immutable
  public static final class Dataframe extends TGenKey.Dataframe {
    private final Dataset<Row> inputDataset;
    private final ImmutableList<TGenKey.AlgorithmStep> algorithmSteps;
    private final String outputKeyColumn;
    private transient volatile long lazyInitBitmap;
    private static final long RESULT_LAZY_INIT_BIT = 0x1L;
    private transient Dataset<Row> result;

    private Dataframe(
        Dataset<Row> inputDataset,
        Iterable<? extends TGenKey.AlgorithmStep> algorithmSteps,
        String outputKeyColumn) {
      this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
      this.algorithmSteps = ImmutableList.copyOf(algorithmSteps);
      this.outputKeyColumn = Objects.requireNonNull(outputKeyColumn, "outputKeyColumn");
    }

    private Dataframe(
        Dataframe original,
        Dataset<Row> inputDataset,
        ImmutableList<TGenKey.AlgorithmStep> algorithmSteps,
        String outputKeyColumn) {
      this.inputDataset = inputDataset;
      this.algorithmSteps = algorithmSteps;
      this.outputKeyColumn = outputKeyColumn;
    }

    /**
     * @return The value of the {@code inputDataset} attribute
     */
    @Override
    public Dataset<Row> inputDataset() {
      return inputDataset;
    }

    /**
     * @return The value of the {@code algorithmSteps} attribute
     */
    @Override
    public ImmutableList<TGenKey.AlgorithmStep> algorithmSteps() {
      return algorithmSteps;
    }

    /**
     * @return The value of the {@code outputKeyColumn} attribute
     */
    @Override
    public String outputKeyColumn() {
      return outputKeyColumn;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TGenKey.Dataframe#inputDataset() inputDataset} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for inputDataset
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withInputDataset(Dataset<Row> value) {
      if (this.inputDataset == value) return this;
      Dataset<Row> newValue = Objects.requireNonNull(value, "inputDataset");
      return new Dataframe(this, newValue, this.algorithmSteps, this.outputKeyColumn);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TGenKey.Dataframe#algorithmSteps() algorithmSteps}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final Dataframe withAlgorithmSteps(TGenKey.AlgorithmStep... elements) {
      ImmutableList<TGenKey.AlgorithmStep> newValue = ImmutableList.copyOf(elements);
      return new Dataframe(this, this.inputDataset, newValue, this.outputKeyColumn);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TGenKey.Dataframe#algorithmSteps() algorithmSteps}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of algorithmSteps elements to set
     * @return A modified copy of {@code this} object
     */
    public final Dataframe withAlgorithmSteps(Iterable<? extends TGenKey.AlgorithmStep> elements) {
      if (this.algorithmSteps == elements) return this;
      ImmutableList<TGenKey.AlgorithmStep> newValue = ImmutableList.copyOf(elements);
      return new Dataframe(this, this.inputDataset, newValue, this.outputKeyColumn);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TGenKey.Dataframe#outputKeyColumn() outputKeyColumn} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for outputKeyColumn
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withOutputKeyColumn(String value) {
      String newValue = Objects.requireNonNull(value, "outputKeyColumn");
      if (this.outputKeyColumn.equals(newValue)) return this;
      return new Dataframe(this, this.inputDataset, this.algorithmSteps, newValue);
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
          && algorithmSteps.equals(another.algorithmSteps)
          && outputKeyColumn.equals(another.outputKeyColumn);
    }

    /**
     * Computes a hash code from attributes: {@code inputDataset}, {@code algorithmSteps}, {@code outputKeyColumn}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + inputDataset.hashCode();
      h += (h << 5) + algorithmSteps.hashCode();
      h += (h << 5) + outputKeyColumn.hashCode();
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
          .add("algorithmSteps", algorithmSteps)
          .add("outputKeyColumn", outputKeyColumn)
          .toString();
    }

    /**
     * @return the memoized value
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
     * @param algorithmSteps The value for the {@code algorithmSteps} attribute
     * @param outputKeyColumn The value for the {@code outputKeyColumn} attribute
     * @return An immutable Dataframe instance
     */
    public static Dataframe of(Dataset<Row> inputDataset, List<TGenKey.AlgorithmStep> algorithmSteps, String outputKeyColumn) {
      return of(inputDataset, (Iterable<? extends TGenKey.AlgorithmStep>) algorithmSteps, outputKeyColumn);
    }

    /**
     * Construct a new immutable {@code Dataframe} instance.
     * @param inputDataset The value for the {@code inputDataset} attribute
     * @param algorithmSteps The value for the {@code algorithmSteps} attribute
     * @param outputKeyColumn The value for the {@code outputKeyColumn} attribute
     * @return An immutable Dataframe instance
     */
    public static Dataframe of(Dataset<Row> inputDataset, Iterable<? extends TGenKey.AlgorithmStep> algorithmSteps, String outputKeyColumn) {
      return new Dataframe(inputDataset, algorithmSteps, outputKeyColumn);
    }

    /**
     * Creates an immutable copy of a {@link TGenKey.Dataframe} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable Dataframe instance
     */
    public static Dataframe copyOf(TGenKey.Dataframe instance) {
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
     * ImmutableTGenKey.Dataframe.builder()
     *    .from(example) // optional
     *    .inputDataset(Dataset) // required {@link TGenKey.Dataframe#inputDataset() inputDataset}
     *    .addAlgorithmSteps|addAllAlgorithmSteps(algorithmStep) // {@link TGenKey.Dataframe#algorithmSteps() algorithmSteps} elements
     *    .outputKeyColumn(String) // required {@link TGenKey.Dataframe#outputKeyColumn() outputKeyColumn}
     *    .build();
     * </pre>
     * @return A new Dataframe builder
     */
    public static Dataframe.Builder builder() {
      return new Dataframe.Builder();
    }

    /**
     * Builds instances of type {@link Dataframe Dataframe}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "TGenKey.Dataframe", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
      private static final long INIT_BIT_INPUT_DATASET = 0x1L;
      private static final long INIT_BIT_OUTPUT_KEY_COLUMN = 0x2L;
      private long initBits = 0x3L;

      private @Nullable Dataset<Row> inputDataset;
      private ImmutableList.Builder<TGenKey.AlgorithmStep> algorithmSteps = ImmutableList.builder();
      private @Nullable String outputKeyColumn;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code TGenKey.Dataframe} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * Absent optional values will not replace present values.
       * Collection elements and entries will be added, not replaced.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Dataframe.Builder from(TGenKey.Dataframe instance) {
        Objects.requireNonNull(instance, "instance");
        inputDataset(instance.inputDataset());
        addAllAlgorithmSteps(instance.algorithmSteps());
        outputKeyColumn(instance.outputKeyColumn());
        return this;
      }

      /**
       * Initializes the value for the {@link TGenKey.Dataframe#inputDataset() inputDataset} attribute.
       * @param inputDataset The value for inputDataset 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Dataframe.Builder inputDataset(Dataset<Row> inputDataset) {
        this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
        initBits &= ~INIT_BIT_INPUT_DATASET;
        return this;
      }

      /**
       * Adds one element to {@link TGenKey.Dataframe#algorithmSteps() algorithmSteps} list.
       * @param element A algorithmSteps element
       * @return {@code this} builder for use in a chained invocation
       */
      public final Dataframe.Builder addAlgorithmSteps(TGenKey.AlgorithmStep element) {
        this.algorithmSteps.add(element);
        return this;
      }

      /**
       * Adds elements to {@link TGenKey.Dataframe#algorithmSteps() algorithmSteps} list.
       * @param elements An array of algorithmSteps elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Dataframe.Builder addAlgorithmSteps(TGenKey.AlgorithmStep... elements) {
        this.algorithmSteps.add(elements);
        return this;
      }


      /**
       * Sets or replaces all elements for {@link TGenKey.Dataframe#algorithmSteps() algorithmSteps} list.
       * @param elements An iterable of algorithmSteps elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Dataframe.Builder algorithmSteps(Iterable<? extends TGenKey.AlgorithmStep> elements) {
        this.algorithmSteps = ImmutableList.builder();
        return addAllAlgorithmSteps(elements);
      }

      /**
       * Adds elements to {@link TGenKey.Dataframe#algorithmSteps() algorithmSteps} list.
       * @param elements An iterable of algorithmSteps elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Dataframe.Builder addAllAlgorithmSteps(Iterable<? extends TGenKey.AlgorithmStep> elements) {
        this.algorithmSteps.addAll(elements);
        return this;
      }

      /**
       * Initializes the value for the {@link TGenKey.Dataframe#outputKeyColumn() outputKeyColumn} attribute.
       * @param outputKeyColumn The value for outputKeyColumn 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Dataframe.Builder outputKeyColumn(String outputKeyColumn) {
        this.outputKeyColumn = Objects.requireNonNull(outputKeyColumn, "outputKeyColumn");
        initBits &= ~INIT_BIT_OUTPUT_KEY_COLUMN;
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
        return new Dataframe(null, inputDataset, algorithmSteps.build(), outputKeyColumn);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_INPUT_DATASET) != 0) attributes.add("inputDataset");
        if ((initBits & INIT_BIT_OUTPUT_KEY_COLUMN) != 0) attributes.add("outputKeyColumn");
        return "Cannot build Dataframe, some of required attributes are not set " + attributes;
      }
    }
  }
}
