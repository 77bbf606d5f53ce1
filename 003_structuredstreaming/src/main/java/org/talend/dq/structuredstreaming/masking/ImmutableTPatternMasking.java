package org.talend.dq.structuredstreaming.masking;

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
 * Immutable implementation of {@link TPatternMasking}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableTPatternMasking.Dataframe.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "TPatternMasking", generator = "Immutables")
public final class ImmutableTPatternMasking {
  private ImmutableTPatternMasking() {}

  /**
   * Immutable implementation of {@link TPatternMasking.Dataframe}.
   * <p>
   * Use the builder to create immutable instances:
   * {@code ImmutableTPatternMasking.Dataframe.builder()}.
   */
  @Generated(from = "TPatternMasking.Dataframe", generator = "Immutables")
  @Immutable
  public static final class Dataframe extends TPatternMasking.Dataframe {
    private final Dataset<Row> inputDataset;
    private final ImmutableList<PatternColumnConfig> rules;
    private final String decryptedPassword;
    private final String encoding;
    private final String method;
    private final boolean keepNull;
    private final boolean keepEmpty;
    private final boolean outputOriginal;
    private final boolean useTweak;
    private final boolean useTweakColumn;
    private final String tweakColumn;
    private final int algoVersion;
    private final String randomSeed;
    private final boolean separateOutput;
    private static final byte STAGE_INITIALIZING = -1;
    private static final byte STAGE_UNINITIALIZED = 0;
    private static final byte STAGE_INITIALIZED = 1;

    private Dataframe(
        Dataset<Row> inputDataset,
        Iterable<? extends PatternColumnConfig> rules,
        String decryptedPassword,
        String encoding) {
      this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
      this.rules = ImmutableList.copyOf(rules);
      this.decryptedPassword = Objects.requireNonNull(decryptedPassword, "decryptedPassword");
      this.encoding = Objects.requireNonNull(encoding, "encoding");
      this.method = initShim.method();
      this.keepNull = initShim.keepNull();
      this.keepEmpty = initShim.keepEmpty();
      this.outputOriginal = initShim.outputOriginal();
      this.useTweak = initShim.useTweak();
      this.useTweakColumn = initShim.useTweakColumn();
      this.tweakColumn = initShim.tweakColumn();
      this.algoVersion = initShim.algoVersion();
      this.randomSeed = initShim.randomSeed();
      this.separateOutput = initShim.separateOutput();
      this.initShim = null;
    }

    private Dataframe(ImmutableTPatternMasking.Dataframe.Builder builder) {
      this.inputDataset = builder.inputDataset;
      this.rules = builder.rules.build();
      this.decryptedPassword = builder.decryptedPassword;
      this.encoding = builder.encoding;
      if (builder.method != null) {
        initShim.method(builder.method);
      }
      if (builder.keepNullIsSet()) {
        initShim.keepNull(builder.keepNull);
      }
      if (builder.keepEmptyIsSet()) {
        initShim.keepEmpty(builder.keepEmpty);
      }
      if (builder.outputOriginalIsSet()) {
        initShim.outputOriginal(builder.outputOriginal);
      }
      if (builder.useTweakIsSet()) {
        initShim.useTweak(builder.useTweak);
      }
      if (builder.useTweakColumnIsSet()) {
        initShim.useTweakColumn(builder.useTweakColumn);
      }
      if (builder.tweakColumn != null) {
        initShim.tweakColumn(builder.tweakColumn);
      }
      if (builder.algoVersionIsSet()) {
        initShim.algoVersion(builder.algoVersion);
      }
      if (builder.randomSeed != null) {
        initShim.randomSeed(builder.randomSeed);
      }
      if (builder.separateOutputIsSet()) {
        initShim.separateOutput(builder.separateOutput);
      }
      this.method = initShim.method();
      this.keepNull = initShim.keepNull();
      this.keepEmpty = initShim.keepEmpty();
      this.outputOriginal = initShim.outputOriginal();
      this.useTweak = initShim.useTweak();
      this.useTweakColumn = initShim.useTweakColumn();
      this.tweakColumn = initShim.tweakColumn();
      this.algoVersion = initShim.algoVersion();
      this.randomSeed = initShim.randomSeed();
      this.separateOutput = initShim.separateOutput();
      this.initShim = null;
    }

    private Dataframe(
        Dataset<Row> inputDataset,
        ImmutableList<PatternColumnConfig> rules,
        String decryptedPassword,
        String encoding,
        String method,
        boolean keepNull,
        boolean keepEmpty,
        boolean outputOriginal,
        boolean useTweak,
        boolean useTweakColumn,
        String tweakColumn,
        int algoVersion,
        String randomSeed,
        boolean separateOutput) {
      this.inputDataset = inputDataset;
      this.rules = rules;
      this.decryptedPassword = decryptedPassword;
      this.encoding = encoding;
      this.method = method;
      this.keepNull = keepNull;
      this.keepEmpty = keepEmpty;
      this.outputOriginal = outputOriginal;
      this.useTweak = useTweak;
      this.useTweakColumn = useTweakColumn;
      this.tweakColumn = tweakColumn;
      this.algoVersion = algoVersion;
      this.randomSeed = randomSeed;
      this.separateOutput = separateOutput;
      this.initShim = null;
    }

    private transient volatile InitShim initShim = new InitShim();

    @Generated(from = "TPatternMasking.Dataframe", generator = "Immutables")
    private final class InitShim {
      private byte methodBuildStage = STAGE_UNINITIALIZED;
      private String method;

      String method() {
        if (methodBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (methodBuildStage == STAGE_UNINITIALIZED) {
          methodBuildStage = STAGE_INITIALIZING;
          this.method = Objects.requireNonNull(Dataframe.super.method(), "method");
          methodBuildStage = STAGE_INITIALIZED;
        }
        return this.method;
      }

      void method(String method) {
        this.method = method;
        methodBuildStage = STAGE_INITIALIZED;
      }

      private byte keepNullBuildStage = STAGE_UNINITIALIZED;
      private boolean keepNull;

      boolean keepNull() {
        if (keepNullBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (keepNullBuildStage == STAGE_UNINITIALIZED) {
          keepNullBuildStage = STAGE_INITIALIZING;
          this.keepNull = Dataframe.super.keepNull();
          keepNullBuildStage = STAGE_INITIALIZED;
        }
        return this.keepNull;
      }

      void keepNull(boolean keepNull) {
        this.keepNull = keepNull;
        keepNullBuildStage = STAGE_INITIALIZED;
      }

      private byte keepEmptyBuildStage = STAGE_UNINITIALIZED;
      private boolean keepEmpty;

      boolean keepEmpty() {
        if (keepEmptyBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (keepEmptyBuildStage == STAGE_UNINITIALIZED) {
          keepEmptyBuildStage = STAGE_INITIALIZING;
          this.keepEmpty = Dataframe.super.keepEmpty();
          keepEmptyBuildStage = STAGE_INITIALIZED;
        }
        return this.keepEmpty;
      }

      void keepEmpty(boolean keepEmpty) {
        this.keepEmpty = keepEmpty;
        keepEmptyBuildStage = STAGE_INITIALIZED;
      }

      private byte outputOriginalBuildStage = STAGE_UNINITIALIZED;
      private boolean outputOriginal;

      boolean outputOriginal() {
        if (outputOriginalBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (outputOriginalBuildStage == STAGE_UNINITIALIZED) {
          outputOriginalBuildStage = STAGE_INITIALIZING;
          this.outputOriginal = Dataframe.super.outputOriginal();
          outputOriginalBuildStage = STAGE_INITIALIZED;
        }
        return this.outputOriginal;
      }

      void outputOriginal(boolean outputOriginal) {
        this.outputOriginal = outputOriginal;
        outputOriginalBuildStage = STAGE_INITIALIZED;
      }

      private byte useTweakBuildStage = STAGE_UNINITIALIZED;
      private boolean useTweak;

      boolean useTweak() {
        if (useTweakBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (useTweakBuildStage == STAGE_UNINITIALIZED) {
          useTweakBuildStage = STAGE_INITIALIZING;
          this.useTweak = Dataframe.super.useTweak();
          useTweakBuildStage = STAGE_INITIALIZED;
        }
        return this.useTweak;
      }

      void useTweak(boolean useTweak) {
        this.useTweak = useTweak;
        useTweakBuildStage = STAGE_INITIALIZED;
      }

      private byte useTweakColumnBuildStage = STAGE_UNINITIALIZED;
      private boolean useTweakColumn;

      boolean useTweakColumn() {
        if (useTweakColumnBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (useTweakColumnBuildStage == STAGE_UNINITIALIZED) {
          useTweakColumnBuildStage = STAGE_INITIALIZING;
          this.useTweakColumn = Dataframe.super.useTweakColumn();
          useTweakColumnBuildStage = STAGE_INITIALIZED;
        }
        return this.useTweakColumn;
      }

      void useTweakColumn(boolean useTweakColumn) {
        this.useTweakColumn = useTweakColumn;
        useTweakColumnBuildStage = STAGE_INITIALIZED;
      }

      private byte tweakColumnBuildStage = STAGE_UNINITIALIZED;
      private String tweakColumn;

      String tweakColumn() {
        if (tweakColumnBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (tweakColumnBuildStage == STAGE_UNINITIALIZED) {
          tweakColumnBuildStage = STAGE_INITIALIZING;
          this.tweakColumn = Objects.requireNonNull(Dataframe.super.tweakColumn(), "tweakColumn");
          tweakColumnBuildStage = STAGE_INITIALIZED;
        }
        return this.tweakColumn;
      }

      void tweakColumn(String tweakColumn) {
        this.tweakColumn = tweakColumn;
        tweakColumnBuildStage = STAGE_INITIALIZED;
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

      private byte randomSeedBuildStage = STAGE_UNINITIALIZED;
      private String randomSeed;

      String randomSeed() {
        if (randomSeedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (randomSeedBuildStage == STAGE_UNINITIALIZED) {
          randomSeedBuildStage = STAGE_INITIALIZING;
          this.randomSeed = Objects.requireNonNull(Dataframe.super.randomSeed(), "randomSeed");
          randomSeedBuildStage = STAGE_INITIALIZED;
        }
        return this.randomSeed;
      }

      void randomSeed(String randomSeed) {
        this.randomSeed = randomSeed;
        randomSeedBuildStage = STAGE_INITIALIZED;
      }

      private byte separateOutputBuildStage = STAGE_UNINITIALIZED;
      private boolean separateOutput;

      boolean separateOutput() {
        if (separateOutputBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (separateOutputBuildStage == STAGE_UNINITIALIZED) {
          separateOutputBuildStage = STAGE_INITIALIZING;
          this.separateOutput = Dataframe.super.separateOutput();
          separateOutputBuildStage = STAGE_INITIALIZED;
        }
        return this.separateOutput;
      }

      void separateOutput(boolean separateOutput) {
        this.separateOutput = separateOutput;
        separateOutputBuildStage = STAGE_INITIALIZED;
      }

      private String formatInitCycleMessage() {
        List<String> attributes = new ArrayList<>();
        if (methodBuildStage == STAGE_INITIALIZING) attributes.add("method");
        if (keepNullBuildStage == STAGE_INITIALIZING) attributes.add("keepNull");
        if (keepEmptyBuildStage == STAGE_INITIALIZING) attributes.add("keepEmpty");
        if (outputOriginalBuildStage == STAGE_INITIALIZING) attributes.add("outputOriginal");
        if (useTweakBuildStage == STAGE_INITIALIZING) attributes.add("useTweak");
        if (useTweakColumnBuildStage == STAGE_INITIALIZING) attributes.add("useTweakColumn");
        if (tweakColumnBuildStage == STAGE_INITIALIZING) attributes.add("tweakColumn");
        if (algoVersionBuildStage == STAGE_INITIALIZING) attributes.add("algoVersion");
        if (randomSeedBuildStage == STAGE_INITIALIZING) attributes.add("randomSeed");
        if (separateOutputBuildStage == STAGE_INITIALIZING) attributes.add("separateOutput");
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
     * @return The value of the {@code rules} attribute
     */
    @Override
    public ImmutableList<PatternColumnConfig> rules() {
      return rules;
    }

    /**
     * @return The value of the {@code decryptedPassword} attribute
     */
    @Override
    public String decryptedPassword() {
      return decryptedPassword;
    }

    /**
     * @return The value of the {@code encoding} attribute
     */
    @Override
    public String encoding() {
      return encoding;
    }

    /**
     * @return The value of the {@code method} attribute
     */
    @Override
    public String method() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.method()
          : this.method;
    }

    /**
     * @return The value of the {@code keepNull} attribute
     */
    @Override
    public boolean keepNull() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.keepNull()
          : this.keepNull;
    }

    /**
     * @return The value of the {@code keepEmpty} attribute
     */
    @Override
    public boolean keepEmpty() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.keepEmpty()
          : this.keepEmpty;
    }

    /**
     * @return The value of the {@code outputOriginal} attribute
     */
    @Override
    public boolean outputOriginal() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.outputOriginal()
          : this.outputOriginal;
    }

    /**
     * @return The value of the {@code useTweak} attribute
     */
    @Override
    public boolean useTweak() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.useTweak()
          : this.useTweak;
    }

    /**
     * @return The value of the {@code useTweakColumn} attribute
     */
    @Override
    public boolean useTweakColumn() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.useTweakColumn()
          : this.useTweakColumn;
    }

    /**
     * @return The value of the {@code tweakColumn} attribute
     */
    @Override
    public String tweakColumn() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.tweakColumn()
          : this.tweakColumn;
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
     * @return The value of the {@code randomSeed} attribute
     */
    @Override
    public String randomSeed() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.randomSeed()
          : this.randomSeed;
    }

    /**
     * @return The value of the {@code separateOutput} attribute
     */
    @Override
    public boolean separateOutput() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.separateOutput()
          : this.separateOutput;
    }

    /**
     * Copy of this object with updated attribute (the copying approach is used in immutable object modification). To
     * override attribute in builder instead use builder: {@code builder().from(yourInstance).inputDataset()}.
     * @param value new value for the {@code inputDataset} attribute
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTPatternMasking.Dataframe withInputDataset(Dataset<Row> value) {
      if (this.inputDataset == value) return this;
      final Dataset<Row> newValue = Objects.requireNonNull(value, "inputDataset");
      return new ImmutableTPatternMasking.Dataframe(
          newValue,
          this.rules,
          this.decryptedPassword,
          this.encoding,
          this.method,
          this.keepNull,
          this.keepEmpty,
          this.outputOriginal,
          this.useTweak,
          this.useTweakColumn,
          this.tweakColumn,
          this.algoVersion,
          this.randomSeed,
          this.separateOutput);
    }

    /**
     * Copy of this object with attribute value set to the provided contents (the copying approach is used in immutable
     * object modification). To override attribute in builder instead use builder: {@code builder().from(yourInstance).rules()}.
     * @param elements elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTPatternMasking.Dataframe withRules(PatternColumnConfig... elements) {
      ImmutableList<PatternColumnConfig> newValue = ImmutableList.copyOf(elements);
      return new ImmutableTPatternMasking.Dataframe(
          this.inputDataset,
          newValue,
          this.decryptedPassword,
          this.encoding,
          this.method,
          this.keepNull,
          this.keepEmpty,
          this.outputOriginal,
          this.useTweak,
          this.useTweakColumn,
          this.tweakColumn,
          this.algoVersion,
          this.randomSeed,
          this.separateOutput);
    }

    /**
     * Copy of this object with attribute value replaced with specified elements.
     *
     * If you want to reuse as modifiable builder of instance content, consider using {@link Dataframe.Builder}
     * @param elements An iterable of rules elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTPatternMasking.Dataframe withRules(Iterable<? extends PatternColumnConfig> elements) {
      if (this.rules == elements) return this;
      ImmutableList<PatternColumnConfig> newValue = ImmutableList.copyOf(elements);
      return new ImmutableTPatternMasking.Dataframe(
          this.inputDataset,
          newValue,
          this.decryptedPassword,
          this.encoding,
          this.method,
          this.keepNull,
          this.keepEmpty,
          this.outputOriginal,
          this.useTweak,
          this.useTweakColumn,
          this.tweakColumn,
          this.algoVersion,
          this.randomSeed,
          this.separateOutput);
    }

    /**
     * Copy of this object with updated attribute (the copying approach is used in immutable object modification). To
     * override attribute in builder instead use builder: {@code builder().from(yourInstance).decryptedPassword()}.
     * @param value new value for the {@code decryptedPassword} attribute
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTPatternMasking.Dataframe withDecryptedPassword(String value) {
      String newValue = Objects.requireNonNull(value, "decryptedPassword");
      if (this.decryptedPassword.equals(newValue)) return this;
      return new ImmutableTPatternMasking.Dataframe(
          this.inputDataset,
          this.rules,
          newValue,
          this.encoding,
          this.method,
          this.keepNull,
          this.keepEmpty,
          this.outputOriginal,
          this.useTweak,
          this.useTweakColumn,
          this.tweakColumn,
          this.algoVersion,
          this.randomSeed,
          this.separateOutput);
    }

    /**
     * Copy of this object with updated attribute (the copying approach is used in immutable object modification). To
     * override attribute in builder instead use builder: {@code builder().from(yourInstance).encoding()}.
     * @param value new value for the {@code encoding} attribute
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTPatternMasking.Dataframe withEncoding(String value) {
      String newValue = Objects.requireNonNull(value, "encoding");
      if (this.encoding.equals(newValue)) return this;
      return new ImmutableTPatternMasking.Dataframe(
          this.inputDataset,
          this.rules,
          this.decryptedPassword,
          newValue,
          this.method,
          this.keepNull,
          this.keepEmpty,
          this.outputOriginal,
          this.useTweak,
          this.useTweakColumn,
          this.tweakColumn,
          this.algoVersion,
          this.randomSeed,
          this.separateOutput);
    }

    /**
     * Copy of this object with updated attribute (the copying approach is used in immutable object modification). To
     * override attribute in builder instead use builder: {@code builder().from(yourInstance).method()}.
     * @param value new value for the {@code method} attribute
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTPatternMasking.Dataframe withMethod(String value) {
      String newValue = Objects.requireNonNull(value, "method");
      if (this.method.equals(newValue)) return this;
      return new ImmutableTPatternMasking.Dataframe(
          this.inputDataset,
          this.rules,
          this.decryptedPassword,
          this.encoding,
          newValue,
          this.keepNull,
          this.keepEmpty,
          this.outputOriginal,
          this.useTweak,
          this.useTweakColumn,
          this.tweakColumn,
          this.algoVersion,
          this.randomSeed,
          this.separateOutput);
    }

    /**
     * Copy of this object with updated attribute (the copying approach is used in immutable object modification). To
     * override attribute in builder instead use builder: {@code builder().from(yourInstance).keepNull()}.
     * @param value new value for the {@code keepNull} attribute
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTPatternMasking.Dataframe withKeepNull(boolean value) {
      if (this.keepNull == value) return this;
      return new ImmutableTPatternMasking.Dataframe(
          this.inputDataset,
          this.rules,
          this.decryptedPassword,
          this.encoding,
          this.method,
          value,
          this.keepEmpty,
          this.outputOriginal,
          this.useTweak,
          this.useTweakColumn,
          this.tweakColumn,
          this.algoVersion,
          this.randomSeed,
          this.separateOutput);
    }

    /**
     * Copy of this object with updated attribute (the copying approach is used in immutable object modification). To
     * override attribute in builder instead use builder: {@code builder().from(yourInstance).keepEmpty()}.
     * @param value new value for the {@code keepEmpty} attribute
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTPatternMasking.Dataframe withKeepEmpty(boolean value) {
      if (this.keepEmpty == value) return this;
      return new ImmutableTPatternMasking.Dataframe(
          this.inputDataset,
          this.rules,
          this.decryptedPassword,
          this.encoding,
          this.method,
          this.keepNull,
          value,
          this.outputOriginal,
          this.useTweak,
          this.useTweakColumn,
          this.tweakColumn,
          this.algoVersion,
          this.randomSeed,
          this.separateOutput);
    }

    /**
     * Copy of this object with updated attribute (the copying approach is used in immutable object modification). To
     * override attribute in builder instead use builder: {@code builder().from(yourInstance).outputOriginal()}.
     * @param value new value for the {@code outputOriginal} attribute
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTPatternMasking.Dataframe withOutputOriginal(boolean value) {
      if (this.outputOriginal == value) return this;
      return new ImmutableTPatternMasking.Dataframe(
          this.inputDataset,
          this.rules,
          this.decryptedPassword,
          this.encoding,
          this.method,
          this.keepNull,
          this.keepEmpty,
          value,
          this.useTweak,
          this.useTweakColumn,
          this.tweakColumn,
          this.algoVersion,
          this.randomSeed,
          this.separateOutput);
    }

    /**
     * Copy of this object with updated attribute (the copying approach is used in immutable object modification). To
     * override attribute in builder instead use builder: {@code builder().from(yourInstance).useTweak()}.
     * @param value new value for the {@code useTweak} attribute
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTPatternMasking.Dataframe withUseTweak(boolean value) {
      if (this.useTweak == value) return this;
      return new ImmutableTPatternMasking.Dataframe(
          this.inputDataset,
          this.rules,
          this.decryptedPassword,
          this.encoding,
          this.method,
          this.keepNull,
          this.keepEmpty,
          this.outputOriginal,
          value,
          this.useTweakColumn,
          this.tweakColumn,
          this.algoVersion,
          this.randomSeed,
          this.separateOutput);
    }

    /**
     * Copy of this object with updated attribute (the copying approach is used in immutable object modification). To
     * override attribute in builder instead use builder: {@code builder().from(yourInstance).useTweakColumn()}.
     * @param value new value for the {@code useTweakColumn} attribute
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTPatternMasking.Dataframe withUseTweakColumn(boolean value) {
      if (this.useTweakColumn == value) return this;
      return new ImmutableTPatternMasking.Dataframe(
          this.inputDataset,
          this.rules,
          this.decryptedPassword,
          this.encoding,
          this.method,
          this.keepNull,
          this.keepEmpty,
          this.outputOriginal,
          this.useTweak,
          value,
          this.tweakColumn,
          this.algoVersion,
          this.randomSeed,
          this.separateOutput);
    }

    /**
     * Copy of this object with updated attribute (the copying approach is used in immutable object modification). To
     * override attribute in builder instead use builder: {@code builder().from(yourInstance).tweakColumn()}.
     * @param value new value for the {@code tweakColumn} attribute
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTPatternMasking.Dataframe withTweakColumn(String value) {
      String newValue = Objects.requireNonNull(value, "tweakColumn");
      if (this.tweakColumn.equals(newValue)) return this;
      return new ImmutableTPatternMasking.Dataframe(
          this.inputDataset,
          this.rules,
          this.decryptedPassword,
          this.encoding,
          this.method,
          this.keepNull,
          this.keepEmpty,
          this.outputOriginal,
          this.useTweak,
          this.useTweakColumn,
          newValue,
          this.algoVersion,
          this.randomSeed,
          this.separateOutput);
    }

    /**
     * Copy of this object with updated attribute (the copying approach is used in immutable object modification). To
     * override attribute in builder instead use builder: {@code builder().from(yourInstance).algoVersion()}.
     * @param value new value for the {@code algoVersion} attribute
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTPatternMasking.Dataframe withAlgoVersion(int value) {
      if (this.algoVersion == value) return this;
      return new ImmutableTPatternMasking.Dataframe(
          this.inputDataset,
          this.rules,
          this.decryptedPassword,
          this.encoding,
          this.method,
          this.keepNull,
          this.keepEmpty,
          this.outputOriginal,
          this.useTweak,
          this.useTweakColumn,
          this.tweakColumn,
          value,
          this.randomSeed,
          this.separateOutput);
    }

    /**
     * Copy of this object with updated attribute (the copying approach is used in immutable object modification). To
     * override attribute in builder instead use builder: {@code builder().from(yourInstance).randomSeed()}.
     * @param value new value for the {@code randomSeed} attribute
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTPatternMasking.Dataframe withRandomSeed(String value) {
      String newValue = Objects.requireNonNull(value, "randomSeed");
      if (this.randomSeed.equals(newValue)) return this;
      return new ImmutableTPatternMasking.Dataframe(
          this.inputDataset,
          this.rules,
          this.decryptedPassword,
          this.encoding,
          this.method,
          this.keepNull,
          this.keepEmpty,
          this.outputOriginal,
          this.useTweak,
          this.useTweakColumn,
          this.tweakColumn,
          this.algoVersion,
          newValue,
          this.separateOutput);
    }

    /**
     * Copy of this object with updated attribute (the copying approach is used in immutable object modification). To
     * override attribute in builder instead use builder: {@code builder().from(yourInstance).separateOutput()}.
     * @param value new value for the {@code separateOutput} attribute
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTPatternMasking.Dataframe withSeparateOutput(boolean value) {
      if (this.separateOutput == value) return this;
      return new ImmutableTPatternMasking.Dataframe(
          this.inputDataset,
          this.rules,
          this.decryptedPassword,
          this.encoding,
          this.method,
          this.keepNull,
          this.keepEmpty,
          this.outputOriginal,
          this.useTweak,
          this.useTweakColumn,
          this.tweakColumn,
          this.algoVersion,
          this.randomSeed,
          value);
    }

    /**
     * This instance is equal to all instances of {@code Dataframe} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
      if (this == another) return true;
      return another instanceof ImmutableTPatternMasking.Dataframe
          && equalTo(0, (ImmutableTPatternMasking.Dataframe) another);
    }

    private boolean equalTo(int synthetic, ImmutableTPatternMasking.Dataframe another) {
      return inputDataset.equals(another.inputDataset)
          && rules.equals(another.rules)
          && decryptedPassword.equals(another.decryptedPassword)
          && encoding.equals(another.encoding)
          && method.equals(another.method)
          && keepNull == another.keepNull
          && keepEmpty == another.keepEmpty
          && outputOriginal == another.outputOriginal
          && useTweak == another.useTweak
          && useTweakColumn == another.useTweakColumn
          && tweakColumn.equals(another.tweakColumn)
          && algoVersion == another.algoVersion
          && randomSeed.equals(another.randomSeed)
          && separateOutput == another.separateOutput;
    }

    /**
     * Computes a hash code from attributes: {@code inputDataset}, {@code rules}, {@code decryptedPassword}, {@code encoding}, {@code method}, {@code keepNull}, {@code keepEmpty}, {@code outputOriginal}, {@code useTweak}, {@code useTweakColumn}, {@code tweakColumn}, {@code algoVersion}, {@code randomSeed}, {@code separateOutput}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + inputDataset.hashCode();
      h += (h << 5) + rules.hashCode();
      h += (h << 5) + decryptedPassword.hashCode();
      h += (h << 5) + encoding.hashCode();
      h += (h << 5) + method.hashCode();
      h += (h << 5) + Booleans.hashCode(keepNull);
      h += (h << 5) + Booleans.hashCode(keepEmpty);
      h += (h << 5) + Booleans.hashCode(outputOriginal);
      h += (h << 5) + Booleans.hashCode(useTweak);
      h += (h << 5) + Booleans.hashCode(useTweakColumn);
      h += (h << 5) + tweakColumn.hashCode();
      h += (h << 5) + algoVersion;
      h += (h << 5) + randomSeed.hashCode();
      h += (h << 5) + Booleans.hashCode(separateOutput);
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
          .add("rules", rules)
          .add("decryptedPassword", decryptedPassword)
          .add("encoding", encoding)
          .add("method", method)
          .add("keepNull", keepNull)
          .add("keepEmpty", keepEmpty)
          .add("outputOriginal", outputOriginal)
          .add("useTweak", useTweak)
          .add("useTweakColumn", useTweakColumn)
          .add("tweakColumn", tweakColumn)
          .add("algoVersion", algoVersion)
          .add("randomSeed", randomSeed)
          .add("separateOutput", separateOutput)
          .toString();
    }

    private static final long MASKED_WITH_ERROR_FLAGS_LAZY_INIT_BIT = 0x1L;
    private static final long RESULT_LAZY_INIT_BIT = 0x2L;
    private static final long RAW_DATASET_LAZY_INIT_BIT = 0x4L;
    private transient volatile long lazyInitBitmap;

    private transient Dataset<Row> maskedWithErrorFlags;

    /**
     * Returns the value of the {@code maskedWithErrorFlags} attribute,
     * lazily initialized on its first use and cached for all subsequent accesses.
     * @return The value of the {@code maskedWithErrorFlags} attribute
     */
    @Override
    public Dataset<Row> maskedWithErrorFlags() {
      if ((lazyInitBitmap & MASKED_WITH_ERROR_FLAGS_LAZY_INIT_BIT) == 0) {
        synchronized (this) {
          if ((lazyInitBitmap & MASKED_WITH_ERROR_FLAGS_LAZY_INIT_BIT) == 0) {
            this.maskedWithErrorFlags = Objects.requireNonNull(super.maskedWithErrorFlags(), "maskedWithErrorFlags");
            lazyInitBitmap |= MASKED_WITH_ERROR_FLAGS_LAZY_INIT_BIT;
          }
        }
      }
      return maskedWithErrorFlags;
    }

    private transient Dataset<Row> result;

    /**
     * Returns the value of the {@code result} attribute
     * lazily initialized on its first use and cached for all subsequent accesses.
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

    private transient Dataset<Row> rawDataset;

    /**
     * Returns the value of the {@code rawDataset} attribute
     * lazily initialized on its first use and cached for all subsequent accesses.
     * @return the value of the {@code rawDataset} attribute
     */
    @Override
    public Dataset<Row> getRawDataset() {
      if ((lazyInitBitmap & RAW_DATASET_LAZY_INIT_BIT) == 0) {
        synchronized (this) {
          if ((lazyInitBitmap & RAW_DATASET_LAZY_INIT_BIT) == 0) {
            this.rawDataset = Objects.requireNonNull(super.getRawDataset(), "rawDataset");
            lazyInitBitmap |= RAW_DATASET_LAZY_INIT_BIT;
          }
        }
      }
      return rawDataset;
    }

    /**
     * Construct a new immutable {@code Dataframe} instance.
     * @param inputDataset The value for the {@code inputDataset} attribute
     * @param rules The value for the {@code rules} attribute
     * @param decryptedPassword The value for the {@code decryptedPassword} attribute
     * @param encoding The value for the {@code encoding} attribute
     * @return An immutable Dataframe instance
     */
    public static ImmutableTPatternMasking.Dataframe of(
        Dataset<Row> inputDataset,
        List<PatternColumnConfig> rules,
        String decryptedPassword,
        String encoding) {
      return of(inputDataset, (Iterable<? extends PatternColumnConfig>) rules, decryptedPassword, encoding);
    }

    /**
     * Construct a new immutable {@code Dataframe} instance.
     * @param inputDataset The value for the {@code inputDataset} attribute
     * @param rules The value for the {@code rules} attribute
     * @param decryptedPassword The value for the {@code decryptedPassword} attribute
     * @param encoding The value for the {@code encoding} attribute
     * @return An immutable Dataframe instance
     */
    public static ImmutableTPatternMasking.Dataframe of(
        Dataset<Row> inputDataset,
        Iterable<? extends PatternColumnConfig> rules,
        String decryptedPassword,
        String encoding) {
      return new ImmutableTPatternMasking.Dataframe(inputDataset, rules, decryptedPassword, encoding);
    }

    /**
     * Creates an immutable copy of a {@link TPatternMasking.Dataframe} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable Dataframe instance
     */
    public static ImmutableTPatternMasking.Dataframe copyOf(TPatternMasking.Dataframe instance) {
      if (instance instanceof ImmutableTPatternMasking.Dataframe) {
        return (ImmutableTPatternMasking.Dataframe) instance;
      }
      return ImmutableTPatternMasking.Dataframe.builder()
          .from(instance)
          .build();
    }

    /**
     * Creates a builder for {@link ImmutableTPatternMasking.Dataframe Dataframe}.
     * <pre>
     * ImmutableTPatternMasking.Dataframe.builder()
     *    .inputDataset(org.apache.spark.sql.Dataset&amp;lt;org.apache.spark.sql.Row&amp;gt;) // required {@link TPatternMasking.Dataframe#inputDataset() inputDataset}
     *    .addRules|addAllRules(org.talend.dq.structuredstreaming.masking.PatternColumnConfig) // {@link TPatternMasking.Dataframe#rules() rules} elements
     *    .decryptedPassword(String) // required {@link TPatternMasking.Dataframe#decryptedPassword() decryptedPassword}
     *    .encoding(String) // required {@link TPatternMasking.Dataframe#encoding() encoding}
     *    .method(String) // optional {@link TPatternMasking.Dataframe#method() method}
     *    .keepNull(boolean) // optional {@link TPatternMasking.Dataframe#keepNull() keepNull}
     *    .keepEmpty(boolean) // optional {@link TPatternMasking.Dataframe#keepEmpty() keepEmpty}
     *    .outputOriginal(boolean) // optional {@link TPatternMasking.Dataframe#outputOriginal() outputOriginal}
     *    .useTweak(boolean) // optional {@link TPatternMasking.Dataframe#useTweak() useTweak}
     *    .useTweakColumn(boolean) // optional {@link TPatternMasking.Dataframe#useTweakColumn() useTweakColumn}
     *    .tweakColumn(String) // optional {@link TPatternMasking.Dataframe#tweakColumn() tweakColumn}
     *    .algoVersion(int) // optional {@link TPatternMasking.Dataframe#algoVersion() algoVersion}
     *    .randomSeed(String) // optional {@link TPatternMasking.Dataframe#randomSeed() randomSeed}
     *    .separateOutput(boolean) // optional {@link TPatternMasking.Dataframe#separateOutput() separateOutput}
     *    .build();
     * </pre>
     * @return A new Dataframe builder
     */
    public static ImmutableTPatternMasking.Dataframe.Builder builder() {
      return new ImmutableTPatternMasking.Dataframe.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableTPatternMasking.Dataframe Dataframe}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "TPatternMasking.Dataframe", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
      private static final long INIT_BIT_INPUT_DATASET = 0x1L;
      private static final long INIT_BIT_DECRYPTED_PASSWORD = 0x2L;
      private static final long INIT_BIT_ENCODING = 0x4L;
      private static final long OPT_BIT_KEEP_NULL = 0x1L;
      private static final long OPT_BIT_KEEP_EMPTY = 0x2L;
      private static final long OPT_BIT_OUTPUT_ORIGINAL = 0x4L;
      private static final long OPT_BIT_USE_TWEAK = 0x8L;
      private static final long OPT_BIT_USE_TWEAK_COLUMN = 0x10L;
      private static final long OPT_BIT_ALGO_VERSION = 0x20L;
      private static final long OPT_BIT_SEPARATE_OUTPUT = 0x40L;
      private long initBits = 0x7L;
      private long optBits;

      @Nullable
      private Dataset<Row> inputDataset;
      private ImmutableList.Builder<PatternColumnConfig> rules = ImmutableList.builder();
      @Nullable
      private String decryptedPassword;
      @Nullable
      private String encoding;
      @Nullable
      private String method;
      private boolean keepNull;
      private boolean keepEmpty;
      private boolean outputOriginal;
      private boolean useTweak;
      private boolean useTweakColumn;
      @Nullable
      private String tweakColumn;
      private int algoVersion;
      @Nullable
      private String randomSeed;
      private boolean separateOutput;

      private Builder() {}

      /**
       * Fill a builder with attribute values from the provided {@code TPatternMasking.Dataframe} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * Absent optional values will not replace present values.
       * Collection elements and entries will be added, not replaced.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder from(TPatternMasking.Dataframe instance) {
        Objects.requireNonNull(instance, "instance");
        inputDataset(instance.inputDataset());
        addAllRules(instance.rules());
        decryptedPassword(instance.decryptedPassword());
        encoding(instance.encoding());
        method(instance.method());
        keepNull(instance.keepNull());
        keepEmpty(instance.keepEmpty());
        outputOriginal(instance.outputOriginal());
        useTweak(instance.useTweak());
        useTweakColumn(instance.useTweakColumn());
        tweakColumn(instance.tweakColumn());
        algoVersion(instance.algoVersion());
        randomSeed(instance.randomSeed());
        separateOutput(instance.separateOutput());
        return this;
      }

      /**
       * Initializes the value for the {@link TPatternMasking.Dataframe#inputDataset() inputDataset} attribute.
       * @param inputDataset The value for inputDataset 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder inputDataset(Dataset<Row> inputDataset) {
        this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
        initBits &= ~INIT_BIT_INPUT_DATASET;
        return this;
      }

      /**
       * Adds one element to {@link TPatternMasking.Dataframe#rules() rules} list.
       * @param element A rules element
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder addRules(PatternColumnConfig element) {
        rules.add(element);
        return this;
      }

      /**
       * Adds elements to {@link TPatternMasking.Dataframe#rules() rules} list.
       * @param elements An array of rules elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder addRules(PatternColumnConfig... elements) {
        rules.add(elements);
        return this;
      }


      /**
       * Sets or replaces all elements for {@link TPatternMasking.Dataframe#rules() rules} list.
       * @param elements An iterable of rules elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder rules(Iterable<? extends PatternColumnConfig> elements) {
        rules = ImmutableList.builder();
        return addAllRules(elements);
      }

      /**
       * Adds elements to {@link TPatternMasking.Dataframe#rules() rules} list.
       * @param elements An iterable of rules elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder addAllRules(Iterable<? extends PatternColumnConfig> elements) {
        rules.addAll(elements);
        return this;
      }

      /**
       * Initializes the value for the {@link TPatternMasking.Dataframe#decryptedPassword() decryptedPassword} attribute.
       * @param decryptedPassword The value for decryptedPassword 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder decryptedPassword(String decryptedPassword) {
        this.decryptedPassword = Objects.requireNonNull(decryptedPassword, "decryptedPassword");
        initBits &= ~INIT_BIT_DECRYPTED_PASSWORD;
        return this;
      }

      /**
       * Initializes the value for the {@link TPatternMasking.Dataframe#encoding() encoding} attribute.
       * @param encoding The value for encoding 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder encoding(String encoding) {
        this.encoding = Objects.requireNonNull(encoding, "encoding");
        initBits &= ~INIT_BIT_ENCODING;
        return this;
      }

      /**
       * Initializes the value for the {@link TPatternMasking.Dataframe#method() method} attribute.
       * @param method The value for method 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder method(String method) {
        this.method = Objects.requireNonNull(method, "method");
        return this;
      }

      /**
       * Initializes the value for the {@link TPatternMasking.Dataframe#keepNull() keepNull} attribute.
       * @param keepNull The value for keepNull 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder keepNull(boolean keepNull) {
        this.keepNull = keepNull;
        optBits |= OPT_BIT_KEEP_NULL;
        return this;
      }

      /**
       * Initializes the value for the {@link TPatternMasking.Dataframe#keepEmpty() keepEmpty} attribute.
       * @param keepEmpty The value for keepEmpty 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder keepEmpty(boolean keepEmpty) {
        this.keepEmpty = keepEmpty;
        optBits |= OPT_BIT_KEEP_EMPTY;
        return this;
      }

      /**
       * Initializes the value for the {@link TPatternMasking.Dataframe#outputOriginal() outputOriginal} attribute.
       * @param outputOriginal The value for outputOriginal 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder outputOriginal(boolean outputOriginal) {
        this.outputOriginal = outputOriginal;
        optBits |= OPT_BIT_OUTPUT_ORIGINAL;
        return this;
      }

      /**
       * Initializes the value for the {@link TPatternMasking.Dataframe#useTweak() useTweak} attribute.
       * @param useTweak The value for useTweak 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder useTweak(boolean useTweak) {
        this.useTweak = useTweak;
        optBits |= OPT_BIT_USE_TWEAK;
        return this;
      }

      /**
       * Initializes the value for the {@link TPatternMasking.Dataframe#useTweakColumn() useTweakColumn} attribute.
       * @param useTweakColumn The value for useTweakColumn 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder useTweakColumn(boolean useTweakColumn) {
        this.useTweakColumn = useTweakColumn;
        optBits |= OPT_BIT_USE_TWEAK_COLUMN;
        return this;
      }

      /**
       * Initializes the value for the {@link TPatternMasking.Dataframe#tweakColumn() tweakColumn} attribute.
       * @param tweakColumn The value for tweakColumn 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder tweakColumn(String tweakColumn) {
        this.tweakColumn = Objects.requireNonNull(tweakColumn, "tweakColumn");
        return this;
      }

      /**
       * Initializes the value for the {@link TPatternMasking.Dataframe#algoVersion() algoVersion} attribute.
       * @param algoVersion The value for algoVersion 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder algoVersion(int algoVersion) {
        this.algoVersion = algoVersion;
        optBits |= OPT_BIT_ALGO_VERSION;
        return this;
      }

      /**
       * Initializes the value for the {@link TPatternMasking.Dataframe#randomSeed() randomSeed} attribute.
       * @param randomSeed The value for randomSeed 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder randomSeed(String randomSeed) {
        this.randomSeed = Objects.requireNonNull(randomSeed, "randomSeed");
        return this;
      }

      /**
       * Initializes the value for the {@link TPatternMasking.Dataframe#separateOutput() separateOutput} attribute.
       * @param separateOutput The value for separateOutput 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ImmutableTPatternMasking.Dataframe.Builder separateOutput(boolean separateOutput) {
        this.separateOutput = separateOutput;
        optBits |= OPT_BIT_SEPARATE_OUTPUT;
        return this;
      }

      /**
       * Builds a new {@link ImmutableTPatternMasking.Dataframe Dataframe}.
       * @return An immutable instance of Dataframe
       * @throws java.lang.IllegalStateException if any required attributes are missing
       */
      public ImmutableTPatternMasking.Dataframe build() {
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new ImmutableTPatternMasking.Dataframe(this);
      }

      private boolean keepNullIsSet() {
        return (optBits & OPT_BIT_KEEP_NULL) != 0;
      }

      private boolean keepEmptyIsSet() {
        return (optBits & OPT_BIT_KEEP_EMPTY) != 0;
      }

      private boolean outputOriginalIsSet() {
        return (optBits & OPT_BIT_OUTPUT_ORIGINAL) != 0;
      }

      private boolean useTweakIsSet() {
        return (optBits & OPT_BIT_USE_TWEAK) != 0;
      }

      private boolean useTweakColumnIsSet() {
        return (optBits & OPT_BIT_USE_TWEAK_COLUMN) != 0;
      }

      private boolean algoVersionIsSet() {
        return (optBits & OPT_BIT_ALGO_VERSION) != 0;
      }

      private boolean separateOutputIsSet() {
        return (optBits & OPT_BIT_SEPARATE_OUTPUT) != 0;
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_INPUT_DATASET) != 0) attributes.add("inputDataset");
        if ((initBits & INIT_BIT_DECRYPTED_PASSWORD) != 0) attributes.add("decryptedPassword");
        if ((initBits & INIT_BIT_ENCODING) != 0) attributes.add("encoding");
        return "Cannot build Dataframe, some of required attributes are not set " + attributes;
      }
    }
  }
}
