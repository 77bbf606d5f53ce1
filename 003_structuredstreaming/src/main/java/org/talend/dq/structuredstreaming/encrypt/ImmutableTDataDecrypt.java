package org.talend.dq.structuredstreaming.encrypt;

import com.google.common.collect.ImmutableList;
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
 * Holds the immutable implementation classes of the abstract value types nested inside {@link TDataDecrypt}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "TDataDecrypt", generator = "Immutables")
public final class ImmutableTDataDecrypt {
  private ImmutableTDataDecrypt() {}

  /**
   * Immutable implementation of {@link TDataDecrypt.Dataframe}.
   * <p>
   * Use the builder to create immutable instances:
   * {@code ImmutableTDataDecrypt.Dataframe.builder()}.
   * Use the static factory method to create immutable instances:
   * {@code ImmutableTDataDecrypt.Dataframe.of()}.
   */
  @Generated(from = "TDataDecrypt.Dataframe", generator = "Immutables")
  @Immutable
  public static final class Dataframe extends TDataDecrypt.Dataframe {
    private final Dataset<Row> inputDataset;
    private final ImmutableList<String> columnsToDecrypt;
    private final String algorithm;
    private final String secretKey;
    private final boolean useCryptoFile;
    private final int algoVersion;
    private final boolean dieOnError;

    private Dataframe(
        Dataset<Row> inputDataset,
        Iterable<String> columnsToDecrypt,
        String algorithm,
        String secretKey,
        boolean useCryptoFile) {
      this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
      this.columnsToDecrypt = ImmutableList.copyOf(columnsToDecrypt);
      this.algorithm = Objects.requireNonNull(algorithm, "algorithm");
      this.secretKey = Objects.requireNonNull(secretKey, "secretKey");
      this.useCryptoFile = useCryptoFile;
      this.algoVersion = initShim.algoVersion();
      this.dieOnError = initShim.dieOnError();
      this.initShim = null;
    }

    private Dataframe(Builder builder) {
      this.inputDataset = builder.inputDataset;
      this.columnsToDecrypt = builder.columnsToDecrypt.build();
      this.algorithm = builder.algorithm;
      this.secretKey = builder.secretKey;
      this.useCryptoFile = builder.useCryptoFile;
      if (builder.algoVersionIsSet()) {
        initShim.algoVersion(builder.algoVersion);
      }
      if (builder.dieOnErrorIsSet()) {
        initShim.dieOnError(builder.dieOnError);
      }
      this.algoVersion = initShim.algoVersion();
      this.dieOnError = initShim.dieOnError();
      this.initShim = null;
    }

    private Dataframe(
        Dataset<Row> inputDataset,
        ImmutableList<String> columnsToDecrypt,
        String algorithm,
        String secretKey,
        boolean useCryptoFile,
        int algoVersion,
        boolean dieOnError) {
      this.inputDataset = inputDataset;
      this.columnsToDecrypt = columnsToDecrypt;
      this.algorithm = algorithm;
      this.secretKey = secretKey;
      this.useCryptoFile = useCryptoFile;
      this.algoVersion = algoVersion;
      this.dieOnError = dieOnError;
      this.initShim = null;
    }

    private transient volatile InitShim initShim = new InitShim();

    @Generated(from = "TDataDecrypt.Dataframe", generator = "Immutables")
    private final class InitShim {
      private byte algoVersionBuildStage = STAGE_UNINITIALIZED;
      private int algoVersion;

      int algoVersion() {
        if (algoVersionBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (algoVersionBuildStage == STAGE_UNINITIALIZED) {
          algoVersionBuildStage = STAGE_INITIALIZING;
          this.algoVersion = Dataframe.super.algoVersion();
          algoVersionBuildStage = STAGE_INITIALIZED;
        }
        return this.algoVersion;
      }

      void algoVersion(int algoVersion) {
        this.algoVersion = algoVersion;
        algoVersionBuildStage = STAGE_INITIALIZED;
      }

      private byte dieOnErrorBuildStage = STAGE_UNINITIALIZED;
      private boolean dieOnError;

      boolean dieOnError() {
        if (dieOnErrorBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (dieOnErrorBuildStage == STAGE_UNINITIALIZED) {
          dieOnErrorBuildStage = STAGE_INITIALIZING;
          this.dieOnError = Dataframe.super.dieOnError();
          dieOnErrorBuildStage = STAGE_INITIALIZED;
        }
        return this.dieOnError;
      }

      void dieOnError(boolean dieOnError) {
        this.dieOnError = dieOnError;
        dieOnErrorBuildStage = STAGE_INITIALIZED;
      }

      private String formatInitCycleMessage() {
        List<String> attributes = new ArrayList<>();
        if (algoVersionBuildStage == STAGE_INITIALIZING) attributes.add("algoVersion");
        if (dieOnErrorBuildStage == STAGE_INITIALIZING) attributes.add("dieOnError");
        return "Cannot build Dataframe, attribute initializers form cycle " + attributes;
      }
    }

    /**
     * @return The value of the {@code inputDataset} attribute
     */
    @Override
    public Dataset<Row> inputDataset() {
      return inputDataset;
    }

    /**
     * @return The value of the {@code columnsToDecrypt} attribute
     */
    @Override
    public ImmutableList<String> columnsToDecrypt() {
      return columnsToDecrypt;
    }

    /**
     * @return The value of the {@code algorithm} attribute
     */
    @Override
    public String algorithm() {
      return algorithm;
    }

    /**
     * @return The value of the {@code secretKey} attribute
     */
    @Override
    public String secretKey() {
      return secretKey;
    }

    /**
     * @return The value of the {@code useCryptoFile} attribute
     */
    @Override
    public boolean useCryptoFile() {
      return useCryptoFile;
    }

    /**
     * @return The value of the {@code algoVersion} attribute
     */
    @Override
    public int algoVersion() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.algoVersion()
          : this.algoVersion;
    }

    /**
     * @return The value of the {@code dieOnError} attribute
     */
    @Override
    public boolean dieOnError() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.dieOnError()
          : this.dieOnError;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TDataDecrypt.Dataframe#inputDataset() inputDataset} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for inputDataset
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withInputDataset(Dataset<Row> value) {
      if (this.inputDataset == value) return this;
      Dataset<Row> newValue = Objects.requireNonNull(value, "inputDataset");
      return new Dataframe(
          newValue,
          this.columnsToDecrypt,
          this.algorithm,
          this.secretKey,
          this.useCryptoFile,
          this.algoVersion,
          this.dieOnError);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TDataDecrypt.Dataframe#columnsToDecrypt() columnsToDecrypt}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final Dataframe withColumnsToDecrypt(String... elements) {
      ImmutableList<String> newValue = ImmutableList.copyOf(elements);
      return new Dataframe(this.inputDataset, newValue, this.algorithm, this.secretKey, this.useCryptoFile, this.algoVersion, this.dieOnError);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TDataDecrypt.Dataframe#columnsToDecrypt() columnsToDecrypt}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of columnsToDecrypt elements to set
     * @return A modified copy of {@code this} object
     */
    public final Dataframe withColumnsToDecrypt(Iterable<String> elements) {
      if (this.columnsToDecrypt == elements) return this;
      ImmutableList<String> newValue = ImmutableList.copyOf(elements);
      return new Dataframe(this.inputDataset, newValue, this.algorithm, this.secretKey, this.useCryptoFile, this.algoVersion, this.dieOnError);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TDataDecrypt.Dataframe#algorithm() algorithm} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for algorithm
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withAlgorithm(String value) {
      String newValue = Objects.requireNonNull(value, "algorithm");
      if (this.algorithm.equals(newValue)) return this;
      return new Dataframe(
          this.inputDataset,
          this.columnsToDecrypt,
          newValue,
          this.secretKey,
          this.useCryptoFile,
          this.algoVersion,
          this.dieOnError);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TDataDecrypt.Dataframe#secretKey() secretKey} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for secretKey
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withSecretKey(String value) {
      String newValue = Objects.requireNonNull(value, "secretKey");
      if (this.secretKey.equals(newValue)) return this;
      return new Dataframe(
          this.inputDataset,
          this.columnsToDecrypt,
          this.algorithm,
          newValue,
          this.useCryptoFile,
          this.algoVersion,
          this.dieOnError);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TDataDecrypt.Dataframe#useCryptoFile() useCryptoFile} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for useCryptoFile
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withUseCryptoFile(boolean value) {
      if (this.useCryptoFile == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.columnsToDecrypt,
          this.algorithm,
          this.secretKey,
          value,
          this.algoVersion,
          this.dieOnError);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TDataDecrypt.Dataframe#algoVersion() algoVersion} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for algoVersion
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withAlgoVersion(int value) {
      if (this.algoVersion == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.columnsToDecrypt,
          this.algorithm,
          this.secretKey,
          this.useCryptoFile,
          value,
          this.dieOnError);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TDataDecrypt.Dataframe#dieOnError() dieOnError} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for dieOnError
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withDieOnError(boolean value) {
      if (this.dieOnError == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.columnsToDecrypt,
          this.algorithm,
          this.secretKey,
          this.useCryptoFile,
          this.algoVersion,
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
          && columnsToDecrypt.equals(another.columnsToDecrypt)
          && algorithm.equals(another.algorithm)
          && secretKey.equals(another.secretKey)
          && useCryptoFile == another.useCryptoFile
          && algoVersion == another.algoVersion
          && dieOnError == another.dieOnError;
    }

    /**
     * Computes a hash code from attributes: {@code inputDataset}, {@code columnsToDecrypt}, {@code algorithm}, {@code secretKey}, {@code useCryptoFile}, {@code algoVersion}, {@code dieOnError}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + inputDataset.hashCode();
      h += (h << 5) + columnsToDecrypt.hashCode();
      h += (h << 5) + algorithm.hashCode();
      h += (h << 5) + secretKey.hashCode();
      h += (h << 5) + Booleans.hashCode(useCryptoFile);
      h += (h << 5) + algoVersion;
      h += (h << 5) + Booleans.hashCode(dieOnError);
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
          .add("columnsToDecrypt", columnsToDecrypt)
          .add("algorithm", algorithm)
          .add("secretKey", secretKey)
          .add("useCryptoFile", useCryptoFile)
          .add("algoVersion", algoVersion)
          .add("dieOnError", dieOnError)
          .toString();
    }

    private static final byte STAGE_INITIALIZING = -1;
    private static final byte STAGE_UNINITIALIZED = 0;
    private static final byte STAGE_INITIALIZED = 1;
    @SuppressWarnings("Immutable")
    private transient volatile long lazyInitBitmap;
    private static final long RESULT_LAZY_INIT_BIT = 0x1L;
    @SuppressWarnings("Immutable")
    private transient Dataset<Row> result;

    /**
     * @return The lazily initialized value of the {@code result} attribute, computed once on first access
     */
    @Override
    public Dataset<Row> getResult() {
      if ((lazyInitBitmap & RESULT_LAZY_INIT_BIT) == 0) {
        synchronized (this) {
          if ((lazyInitBitmap & RESULT_LAZY_INIT_BIT) == 0) {
            this.result = Objects.requireNonNull(Dataframe.super.getResult(), "result");
            lazyInitBitmap |= RESULT_LAZY_INIT_BIT;
          }
        }
      }
      return result;
    }

    /**
     * Construct a new immutable {@code Dataframe} instance.
     * @param inputDataset The value for the {@code inputDataset} attribute
     * @param columnsToDecrypt The value for the {@code columnsToDecrypt} attribute
     * @param algorithm The value for the {@code algorithm} attribute
     * @param secretKey The value for the {@code secretKey} attribute
     * @param useCryptoFile The value for the {@code useCryptoFile} attribute
     * @return An immutable Dataframe instance
     */
    public static Dataframe of(Dataset<Row> inputDataset, List<String> columnsToDecrypt, String algorithm, String secretKey, boolean useCryptoFile) {
      return of(inputDataset, (Iterable<String>) columnsToDecrypt, algorithm, secretKey, useCryptoFile);
    }

    /**
     * Construct a new immutable {@code Dataframe} instance.
     * @param inputDataset The value for the {@code inputDataset} attribute
     * @param columnsToDecrypt The value for the {@code columnsToDecrypt} attribute
     * @param algorithm The value for the {@code algorithm} attribute
     * @param secretKey The value for the {@code secretKey} attribute
     * @param useCryptoFile The value for the {@code useCryptoFile} attribute
     * @return An immutable Dataframe instance
     */
    public static Dataframe of(Dataset<Row> inputDataset, Iterable<String> columnsToDecrypt, String algorithm, String secretKey, boolean useCryptoFile) {
      return new Dataframe(inputDataset, columnsToDecrypt, algorithm, secretKey, useCryptoFile);
    }

    /**
     * Creates an immutable copy of a {@link TDataDecrypt.Dataframe} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable Dataframe instance
     */
    public static Dataframe copyOf(TDataDecrypt.Dataframe instance) {
      if (instance instanceof Dataframe) {
        return (Dataframe) instance;
      }
      return Dataframe.builder()
          .from(instance)
          .build();
    }

    /**
     * Creates a builder for {@link ImmutableTDataDecrypt.Dataframe Dataframe}.
     * <pre>
     * ImmutableTDataDecrypt.Dataframe.builder()
     *    .inputDataset(org.apache.spark.sql.Dataset&lt;org.apache.spark.sql.Row&gt;) // required {@link TDataDecrypt.Dataframe#inputDataset() inputDataset}
     *    .columnsToDecrypt(List&lt;String&gt;) // optional {@link TDataDecrypt.Dataframe#columnsToDecrypt() columnsToDecrypt}
     *    .algorithm(String) // required {@link TDataDecrypt.Dataframe#algorithm() algorithm}
     *    .secretKey(String) // required {@link TDataDecrypt.Dataframe#secretKey() secretKey}
     *    .useCryptoFile(boolean) // required {@link TDataDecrypt.Dataframe#useCryptoFile() useCryptoFile}
     *    .algoVersion(int) // optional {@link TDataDecrypt.Dataframe#algoVersion() algoVersion}
     *    .dieOnError(boolean) // optional {@link TDataDecrypt.Dataframe#dieOnError() dieOnError}
     *    .build();
     * </pre>
     * @return A new Dataframe builder
     */
    public static Builder builder() {
      return new Builder();
    }

    /**
     * Builds instances of type {@link ImmutableTDataDecrypt.Dataframe Dataframe}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "TDataDecrypt.Dataframe", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
      private static final long INIT_BIT_INPUT_DATASET = 0x1L;
      private static final long INIT_BIT_ALGORITHM = 0x2L;
      private static final long INIT_BIT_SECRET_KEY = 0x4L;
      private static final long INIT_BIT_USE_CRYPTO_FILE = 0x8L;
      private static final long OPT_BIT_ALGO_VERSION = 0x1L;
      private static final long OPT_BIT_DIE_ON_ERROR = 0x2L;
      private long initBits = 0xfL;
      private long optBits;

      @Nullable
      private Dataset<Row> inputDataset;
      private ImmutableList.Builder<String> columnsToDecrypt = ImmutableList.builder();
      @Nullable
      private String algorithm;
      @Nullable
      private String secretKey;
      private boolean useCryptoFile;
      private int algoVersion;
      private boolean dieOnError;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code Dataframe} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * Collection elements and entries will be added, not replaced.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from(TDataDecrypt.Dataframe instance) {
        Objects.requireNonNull(instance, "instance");
        inputDataset(instance.inputDataset());
        addAllColumnsToDecrypt(instance.columnsToDecrypt());
        algorithm(instance.algorithm());
        secretKey(instance.secretKey());
        useCryptoFile(instance.useCryptoFile());
        algoVersion(instance.algoVersion());
        dieOnError(instance.dieOnError());
        return this;
      }

      /**
       * Initializes the value for the {@link TDataDecrypt.Dataframe#inputDataset() inputDataset} attribute.
       * @param inputDataset The value for inputDataset 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder inputDataset(Dataset<Row> inputDataset) {
        this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
        initBits &= ~INIT_BIT_INPUT_DATASET;
        return this;
      }

      /**
       * Adds one element to {@link TDataDecrypt.Dataframe#columnsToDecrypt() columnsToDecrypt} list.
       * @param element A columnsToDecrypt element
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addColumnsToDecrypt(String element) {
        this.columnsToDecrypt.add(element);
        return this;
      }

      /**
       * Adds elements to {@link TDataDecrypt.Dataframe#columnsToDecrypt() columnsToDecrypt} list.
       * @param elements An array of columnsToDecrypt elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addColumnsToDecrypt(String... elements) {
        this.columnsToDecrypt.add(elements);
        return this;
      }

      /**
       * Sets or replaces all elements for {@link TDataDecrypt.Dataframe#columnsToDecrypt() columnsToDecrypt} list.
       * @param elements An iterable of columnsToDecrypt elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder columnsToDecrypt(Iterable<String> elements) {
        this.columnsToDecrypt = ImmutableList.builder();
        return addAllColumnsToDecrypt(elements);
      }

      /**
       * Adds elements to {@link TDataDecrypt.Dataframe#columnsToDecrypt() columnsToDecrypt} list.
       * @param elements An iterable of columnsToDecrypt elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addAllColumnsToDecrypt(Iterable<String> elements) {
        this.columnsToDecrypt.addAll(elements);
        return this;
      }

      /**
       * Initializes the value for the {@link TDataDecrypt.Dataframe#algorithm() algorithm} attribute.
       * @param algorithm The value for algorithm 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder algorithm(String algorithm) {
        this.algorithm = Objects.requireNonNull(algorithm, "algorithm");
        initBits &= ~INIT_BIT_ALGORITHM;
        return this;
      }

      /**
       * Initializes the value for the {@link TDataDecrypt.Dataframe#secretKey() secretKey} attribute.
       * @param secretKey The value for secretKey 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder secretKey(String secretKey) {
        this.secretKey = Objects.requireNonNull(secretKey, "secretKey");
        initBits &= ~INIT_BIT_SECRET_KEY;
        return this;
      }

      /**
       * Initializes the value for the {@link TDataDecrypt.Dataframe#useCryptoFile() useCryptoFile} attribute.
       * @param useCryptoFile The value for useCryptoFile 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder useCryptoFile(boolean useCryptoFile) {
        this.useCryptoFile = useCryptoFile;
        initBits &= ~INIT_BIT_USE_CRYPTO_FILE;
        return this;
      }

      /**
       * Initializes the value for the {@link TDataDecrypt.Dataframe#algoVersion() algoVersion} attribute.
       * @param algoVersion The value for algoVersion 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder algoVersion(int algoVersion) {
        this.algoVersion = algoVersion;
        optBits |= OPT_BIT_ALGO_VERSION;
        return this;
      }

      /**
       * Initializes the value for the {@link TDataDecrypt.Dataframe#dieOnError() dieOnError} attribute.
       * @param dieOnError The value for dieOnError 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder dieOnError(boolean dieOnError) {
        this.dieOnError = dieOnError;
        optBits |= OPT_BIT_DIE_ON_ERROR;
        return this;
      }

      /**
       * Builds a new {@link ImmutableTDataDecrypt.Dataframe Dataframe}.
       * @return An immutable instance of Dataframe
       * @throws java.lang.IllegalStateException if any required attributes are missing
       */
      public Dataframe build() {
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new Dataframe(this);
      }

      private boolean algoVersionIsSet() {
        return (optBits & OPT_BIT_ALGO_VERSION) != 0;
      }

      private boolean dieOnErrorIsSet() {
        return (optBits & OPT_BIT_DIE_ON_ERROR) != 0;
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_INPUT_DATASET) != 0) attributes.add("inputDataset");
        if ((initBits & INIT_BIT_ALGORITHM) != 0) attributes.add("algorithm");
        if ((initBits & INIT_BIT_SECRET_KEY) != 0) attributes.add("secretKey");
        if ((initBits & INIT_BIT_USE_CRYPTO_FILE) != 0) attributes.add("useCryptoFile");
        return "Cannot build Dataframe, some of required attributes are not set " + attributes;
      }
    }
  }
}
