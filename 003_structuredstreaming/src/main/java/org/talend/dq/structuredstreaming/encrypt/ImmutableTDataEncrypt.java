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

@Generated(from = "TDataEncrypt", generator = "Immutables")
@ParametersAreNonnullByDefault
public final class ImmutableTDataEncrypt {
  private ImmutableTDataEncrypt() {}

  /**
   * Immutable implementation of {@link TDataEncrypt.Dataframe}.
   * <p>
   * Use the builder to create immutable instances:
   * {@code ImmutableTDataEncrypt.Dataframe.builder()}.
   * Use the static factory method to create immutable instances:
   * {@code ImmutableTDataEncrypt.Dataframe.of()}.
   */
  @Generated(from = "TDataEncrypt.Dataframe", generator = "Immutables")
  @Immutable
  public static final class Dataframe
      extends TDataEncrypt.Dataframe {
    private final Dataset<Row> inputDataset;
    private final ImmutableList<String> columnsToEncrypt;
    private final String secretKey;
    private final String algorithmOrFilePath;
    private final boolean useCryptoFile;
    private final int algoVersion;
    private static final byte STAGE_INITIALIZING = -1;
    private static final byte STAGE_UNINITIALIZED = 0;
    private static final byte STAGE_INITIALIZED = 1;

    private Dataframe(
        Dataset<Row> inputDataset,
        Iterable<String> columnsToEncrypt,
        String secretKey,
        String algorithmOrFilePath) {
      this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
      this.columnsToEncrypt = ImmutableList.copyOf(columnsToEncrypt);
      this.secretKey = Objects.requireNonNull(secretKey, "secretKey");
      this.algorithmOrFilePath = Objects.requireNonNull(algorithmOrFilePath, "algorithmOrFilePath");
      this.useCryptoFile = initShim.useCryptoFile();
      this.algoVersion = initShim.algoVersion();
      this.initShim = null;
    }

    private Dataframe(Builder builder) {
      this.inputDataset = builder.inputDataset;
      this.columnsToEncrypt = builder.columnsToEncrypt.build();
      this.secretKey = builder.secretKey;
      this.algorithmOrFilePath = builder.algorithmOrFilePath;
      if (builder.useCryptoFileIsSet()) {
        initShim.useCryptoFile(builder.useCryptoFile);
      }
      if (builder.algoVersionIsSet()) {
        initShim.algoVersion(builder.algoVersion);
      }
      this.useCryptoFile = initShim.useCryptoFile();
      this.algoVersion = initShim.algoVersion();
      this.initShim = null;
    }

    private Dataframe(
        Dataset<Row> inputDataset,
        ImmutableList<String> columnsToEncrypt,
        String secretKey,
        String algorithmOrFilePath,
        boolean useCryptoFile,
        int algoVersion) {
      this.inputDataset = inputDataset;
      this.columnsToEncrypt = columnsToEncrypt;
      this.secretKey = secretKey;
      this.algorithmOrFilePath = algorithmOrFilePath;
      this.useCryptoFile = useCryptoFile;
      this.algoVersion = algoVersion;
      this.initShim = null;
    }

    @Generated(from = "TDataEncrypt.Dataframe", generator = "Immutables")
    private final class InitShim {
      private byte useCryptoFileBuildStage = STAGE_UNINITIALIZED;
      private boolean useCryptoFile;

      boolean useCryptoFile() {
        if (useCryptoFileBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (useCryptoFileBuildStage == STAGE_UNINITIALIZED) {
          useCryptoFileBuildStage = STAGE_INITIALIZING;
          this.useCryptoFile = Dataframe.super.useCryptoFile();
          useCryptoFileBuildStage = STAGE_INITIALIZED;
        }
        return this.useCryptoFile;
      }

      void useCryptoFile(boolean useCryptoFile) {
        this.useCryptoFile = useCryptoFile;
        useCryptoFileBuildStage = STAGE_INITIALIZED;
      }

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

      private String formatInitCycleMessage() {
        List<String> attributes = new ArrayList<>();
        if (useCryptoFileBuildStage == STAGE_INITIALIZING) attributes.add("useCryptoFile");
        if (algoVersionBuildStage == STAGE_INITIALIZING) attributes.add("algoVersion");
        return "Cannot build Dataframe, attribute initializers form cycle " + attributes;
      }
    }

    private transient volatile InitShim initShim = new InitShim();

    /**
     * @return The value of the {@code inputDataset} attribute
     */
    @Override
    public Dataset<Row> inputDataset() {
      return inputDataset;
    }

    /**
     * @return The value of the {@code columnsToEncrypt} attribute
     */
    @Override
    public ImmutableList<String> columnsToEncrypt() {
      return columnsToEncrypt;
    }

    /**
     * @return The value of the {@code secretKey} attribute
     */
    @Override
    public String secretKey() {
      return secretKey;
    }

    /**
     * @return The value of the {@code algorithmOrFilePath} attribute
     */
    @Override
    public String algorithmOrFilePath() {
      return algorithmOrFilePath;
    }

    /**
     * @return The value of the {@code useCryptoFile} attribute
     */
    @Override
    public boolean useCryptoFile() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.useCryptoFile()
          : this.useCryptoFile;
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
     * Copy the current immutable object by setting a value for the {@link TDataEncrypt.Dataframe#inputDataset() inputDataset} attribute.
     * A shallow reference equality is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for inputDataset
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withInputDataset(Dataset<Row> value) {
      if (this.inputDataset == value) return this;
      Dataset<Row> newValue = Objects.requireNonNull(value, "inputDataset");
      return new Dataframe(newValue, this.columnsToEncrypt, this.secretKey, this.algorithmOrFilePath, this.useCryptoFile, this.algoVersion);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TDataEncrypt.Dataframe#columnsToEncrypt() columnsToEncrypt}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final Dataframe withColumnsToEncrypt(String... elements) {
      ImmutableList<String> newValue = ImmutableList.copyOf(elements);
      return new Dataframe(this.inputDataset, newValue, this.secretKey, this.algorithmOrFilePath, this.useCryptoFile, this.algoVersion);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TDataEncrypt.Dataframe#columnsToEncrypt() columnsToEncrypt}.
     * A shallow reference equality is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of columnsToEncrypt elements to set
     * @return A modified copy of {@code this} object
     */
    public final Dataframe withColumnsToEncrypt(Iterable<String> elements) {
      if (this.columnsToEncrypt == elements) return this;
      ImmutableList<String> newValue = ImmutableList.copyOf(elements);
      return new Dataframe(this.inputDataset, newValue, this.secretKey, this.algorithmOrFilePath, this.useCryptoFile, this.algoVersion);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TDataEncrypt.Dataframe#secretKey() secretKey} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for secretKey
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withSecretKey(String value) {
      String newValue = Objects.requireNonNull(value, "secretKey");
      if (this.secretKey.equals(newValue)) return this;
      return new Dataframe(this.inputDataset, this.columnsToEncrypt, newValue, this.algorithmOrFilePath, this.useCryptoFile, this.algoVersion);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TDataEncrypt.Dataframe#algorithmOrFilePath() algorithmOrFilePath} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for algorithmOrFilePath
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withAlgorithmOrFilePath(String value) {
      String newValue = Objects.requireNonNull(value, "algorithmOrFilePath");
      if (this.algorithmOrFilePath.equals(newValue)) return this;
      return new Dataframe(this.inputDataset, this.columnsToEncrypt, this.secretKey, newValue, this.useCryptoFile, this.algoVersion);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TDataEncrypt.Dataframe#useCryptoFile() useCryptoFile} attribute.
     * A value equality check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for useCryptoFile
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withUseCryptoFile(boolean value) {
      if (this.useCryptoFile == value) return this;
      return new Dataframe(this.inputDataset, this.columnsToEncrypt, this.secretKey, this.algorithmOrFilePath, value, this.algoVersion);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TDataEncrypt.Dataframe#algoVersion() algoVersion} attribute.
     * A value equality check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for algoVersion
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withAlgoVersion(int value) {
      if (this.algoVersion == value) return this;
      return new Dataframe(this.inputDataset, this.columnsToEncrypt, this.secretKey, this.algorithmOrFilePath, this.useCryptoFile, value);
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

    @SuppressWarnings("MethodCanBeStatic")
    private boolean equalTo(int synthetic, Dataframe another) {
      return this.inputDataset.equals(another.inputDataset)
          && columnsToEncrypt.equals(another.columnsToEncrypt)
          && secretKey.equals(another.secretKey)
          && algorithmOrFilePath.equals(another.algorithmOrFilePath)
          && useCryptoFile == another.useCryptoFile
          && algoVersion == another.algoVersion;
    }

    /**
     * Computes a hash code from attributes: {@code inputDataset}, {@code columnsToEncrypt}, {@code secretKey}, {@code algorithmOrFilePath}, {@code useCryptoFile}, {@code algoVersion}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + this.inputDataset.hashCode();
      h += (h << 5) + columnsToEncrypt.hashCode();
      h += (h << 5) + secretKey.hashCode();
      h += (h << 5) + algorithmOrFilePath.hashCode();
      h += (h << 5) + Booleans.hashCode(useCryptoFile);
      h += (h << 5) + algoVersion;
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
          .add("columnsToEncrypt", columnsToEncrypt)
          .add("secretKey", secretKey)
          .add("algorithmOrFilePath", algorithmOrFilePath)
          .add("useCryptoFile", useCryptoFile)
          .add("algoVersion", algoVersion)
          .toString();
    }

    private transient volatile long lazyInitBitmap;

    private static final long RESULT_LAZY_INIT_BIT = 0x1L;
    private transient Dataset<Row> result;

    /**
     * @return The computed-once value of the {@link TDataEncrypt.Dataframe#getResult() getResult()} attribute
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
     * @param columnsToEncrypt The value for the {@code columnsToEncrypt} attribute
     * @param secretKey The value for the {@code secretKey} attribute
     * @param algorithmOrFilePath The value for the {@code algorithmOrFilePath} attribute
     * @return An immutable Dataframe instance
     */
    public static Dataframe of(Dataset<Row> inputDataset, List<String> columnsToEncrypt, String secretKey, String algorithmOrFilePath) {
      return of(inputDataset, (Iterable<String>) columnsToEncrypt, secretKey, algorithmOrFilePath);
    }

    /**
     * Construct a new immutable {@code Dataframe} instance.
     * @param inputDataset The value for the {@code inputDataset} attribute
     * @param columnsToEncrypt The value for the {@code columnsToEncrypt} attribute
     * @param secretKey The value for the {@code secretKey} attribute
     * @param algorithmOrFilePath The value for the {@code algorithmOrFilePath} attribute
     * @return An immutable Dataframe instance
     */
    public static Dataframe of(Dataset<Row> inputDataset, Iterable<String> columnsToEncrypt, String secretKey, String algorithmOrFilePath) {
      return new Dataframe(inputDataset, columnsToEncrypt, secretKey, algorithmOrFilePath);
    }

    /**
     * Creates an immutable copy of a {@link TDataEncrypt.Dataframe} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable Dataframe instance
     */
    public static Dataframe copyOf(TDataEncrypt.Dataframe instance) {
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
     * ImmutableTDataEncrypt.Dataframe.builder()
     *    .inputDataset(org.apache.spark.sql.Dataset&lt;org.apache.spark.sql.Row&gt;) // required {@link TDataEncrypt.Dataframe#inputDataset() inputDataset}
     *    .addColumnsToEncrypt|addAllColumnsToEncrypt(String) // {@link TDataEncrypt.Dataframe#columnsToEncrypt() columnsToEncrypt} elements
     *    .secretKey(String) // required {@link TDataEncrypt.Dataframe#secretKey() secretKey}
     *    .algorithmOrFilePath(String) // required {@link TDataEncrypt.Dataframe#algorithmOrFilePath() algorithmOrFilePath}
     *    .useCryptoFile(boolean) // optional {@link TDataEncrypt.Dataframe#useCryptoFile() useCryptoFile}
     *    .algoVersion(int) // optional {@link TDataEncrypt.Dataframe#algoVersion() algoVersion}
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
    @Generated(from = "TDataEncrypt.Dataframe", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
      private static final long INIT_BIT_INPUT_DATASET = 0x1L;
      private static final long INIT_BIT_SECRET_KEY = 0x2L;
      private static final long INIT_BIT_ALGORITHM_OR_FILE_PATH = 0x4L;
      private static final long OPT_BIT_USE_CRYPTO_FILE = 0x1L;
      private static final long OPT_BIT_ALGO_VERSION = 0x2L;
      private long initBits = 0x7L;
      private long optBits;

      private @Nullable Dataset<Row> inputDataset;
      private ImmutableList.Builder<String> columnsToEncrypt = ImmutableList.builder();
      private @Nullable String secretKey;
      private @Nullable String algorithmOrFilePath;
      private boolean useCryptoFile;
      private int algoVersion;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code instance}.
       * Is equivalent to calling with the same name setters.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from(TDataEncrypt.Dataframe instance) {
        Objects.requireNonNull(instance, "instance");
        inputDataset(instance.inputDataset());
        addAllColumnsToEncrypt(instance.columnsToEncrypt());
        secretKey(instance.secretKey());
        algorithmOrFilePath(instance.algorithmOrFilePath());
        useCryptoFile(instance.useCryptoFile());
        algoVersion(instance.algoVersion());
        return this;
      }

      /**
       * Initializes the value for the {@link TDataEncrypt.Dataframe#inputDataset() inputDataset} attribute.
       * @param inputDataset The value for inputDataset 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder inputDataset(Dataset<Row> inputDataset) {
        this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
        initBits &= ~INIT_BIT_INPUT_DATASET;
        return this;
      }

      /**
       * Adds one element to {@link TDataEncrypt.Dataframe#columnsToEncrypt() columnsToEncrypt} list.
       * @param element A columnsToEncrypt element
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addColumnsToEncrypt(String element) {
        this.columnsToEncrypt.add(element);
        return this;
      }

      /**
       * Adds elements to {@link TDataEncrypt.Dataframe#columnsToEncrypt() columnsToEncrypt} list.
       * @param elements An array of columnsToEncrypt elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addColumnsToEncrypt(String... elements) {
        this.columnsToEncrypt.add(elements);
        return this;
      }


      /**
       * Sets or replaces all elements for {@link TDataEncrypt.Dataframe#columnsToEncrypt() columnsToEncrypt} list.
       * @param elements An iterable of columnsToEncrypt elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder columnsToEncrypt(Iterable<String> elements) {
        this.columnsToEncrypt = ImmutableList.builder();
        return addAllColumnsToEncrypt(elements);
      }

      /**
       * Adds elements to {@link TDataEncrypt.Dataframe#columnsToEncrypt() columnsToEncrypt} list.
       * @param elements An iterable of columnsToEncrypt elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addAllColumnsToEncrypt(Iterable<String> elements) {
        this.columnsToEncrypt.addAll(elements);
        return this;
      }

      /**
       * Initializes the value for the {@link TDataEncrypt.Dataframe#secretKey() secretKey} attribute.
       * @param secretKey The value for secretKey 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder secretKey(String secretKey) {
        this.secretKey = Objects.requireNonNull(secretKey, "secretKey");
        initBits &= ~INIT_BIT_SECRET_KEY;
        return this;
      }

      /**
       * Initializes the value for the {@link TDataEncrypt.Dataframe#algorithmOrFilePath() algorithmOrFilePath} attribute.
       * @param algorithmOrFilePath The value for algorithmOrFilePath 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder algorithmOrFilePath(String algorithmOrFilePath) {
        this.algorithmOrFilePath = Objects.requireNonNull(algorithmOrFilePath, "algorithmOrFilePath");
        initBits &= ~INIT_BIT_ALGORITHM_OR_FILE_PATH;
        return this;
      }

      /**
       * Initializes the value for the {@link TDataEncrypt.Dataframe#useCryptoFile() useCryptoFile} attribute.
       * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link TDataEncrypt.Dataframe#useCryptoFile() useCryptoFile}.</em>
       * @param useCryptoFile The value for useCryptoFile 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder useCryptoFile(boolean useCryptoFile) {
        this.useCryptoFile = useCryptoFile;
        optBits |= OPT_BIT_USE_CRYPTO_FILE;
        return this;
      }

      /**
       * Initializes the value for the {@link TDataEncrypt.Dataframe#algoVersion() algoVersion} attribute.
       * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link TDataEncrypt.Dataframe#algoVersion() algoVersion}.</em>
       * @param algoVersion The value for algoVersion 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder algoVersion(int algoVersion) {
        this.algoVersion = algoVersion;
        optBits |= OPT_BIT_ALGO_VERSION;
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

      private boolean useCryptoFileIsSet() {
        return (optBits & OPT_BIT_USE_CRYPTO_FILE) != 0;
      }

      private boolean algoVersionIsSet() {
        return (optBits & OPT_BIT_ALGO_VERSION) != 0;
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_INPUT_DATASET) != 0) attributes.add("inputDataset");
        if ((initBits & INIT_BIT_SECRET_KEY) != 0) attributes.add("secretKey");
        if ((initBits & INIT_BIT_ALGORITHM_OR_FILE_PATH) != 0) attributes.add("algorithmOrFilePath");
        return "Cannot build Dataframe, some of required attributes are not set " + attributes;
      }
    }
  }
}
