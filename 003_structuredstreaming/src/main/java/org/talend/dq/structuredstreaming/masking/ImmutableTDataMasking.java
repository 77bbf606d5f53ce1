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

@ParametersAreNonnullByDefault
@Generated(from = "TDataMasking", generator = "Immutables")
public final class ImmutableTDataMasking {
    private ImmutableTDataMasking() {}

    @Generated(from = "TDataMasking.Dataframe", generator = "Immutables")
    @Immutable
    public static final class Dataframe extends TDataMasking.Dataframe {
        private final Dataset<Row> inputDataset;
        private final ImmutableList<ColumnMaskConfig> columnConfigs;
        private final String decryptedPassword;
        private final String encoding;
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
                Iterable<? extends ColumnMaskConfig> columnConfigs,
                String decryptedPassword,
                String encoding) {
            this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
            this.columnConfigs = ImmutableList.copyOf(columnConfigs);
            this.decryptedPassword = Objects.requireNonNull(decryptedPassword, "decryptedPassword");
            this.encoding = Objects.requireNonNull(encoding, "encoding");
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

        private Dataframe(Builder builder) {
            this.inputDataset = builder.inputDataset;
            this.columnConfigs = builder.columnConfigs.build();
            this.decryptedPassword = builder.decryptedPassword;
            this.encoding = builder.encoding;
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
                ImmutableList<ColumnMaskConfig> columnConfigs,
                String decryptedPassword,
                String encoding,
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
            this.columnConfigs = columnConfigs;
            this.decryptedPassword = decryptedPassword;
            this.encoding = encoding;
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

        /** Bit set of the lazily computed attributes that are already initialized. */
        private transient volatile long lazyInitBitmap;

        private static final long MASKED_WITH_ERROR_FLAGS_LAZY_INIT_BIT = 0x1L;

        private transient Dataset<Row> maskedWithErrorFlags;

        private static final long RESULT_LAZY_INIT_BIT = 0x2L;

        private transient Dataset<Row> result;

        private static final long RAW_DATASET_LAZY_INIT_BIT = 0x4L;

        private transient Dataset<Row> rawDataset;

        @Generated(from = "TDataMasking.Dataframe", generator = "Immutables")
        private final class InitShim {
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
                if (outputOriginalBuildStage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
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
                if (useTweakBuildStage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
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
                if (useTweakColumnBuildStage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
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
                if (tweakColumnBuildStage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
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
                if (algoVersionBuildStage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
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
                if (randomSeedBuildStage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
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
                if (separateOutputBuildStage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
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

        /** @return The value of the {@code inputDataset} attribute */
        @Override
        public Dataset<Row> inputDataset() {
            return inputDataset;
        }

        /** @return The value of the {@code columnConfigs} attribute */
        @Override
        public ImmutableList<ColumnMaskConfig> columnConfigs() {
            return columnConfigs;
        }

        /** @return The value of the {@code decryptedPassword} attribute */
        @Override
        public String decryptedPassword() {
            return decryptedPassword;
        }

        /** @return The value of the {@code encoding} attribute */
        @Override
        public String encoding() {
            return encoding;
        }

        /** @return The value of the {@code keepNull} attribute */
        @Override
        public boolean keepNull() {
            InitShim shim = this.initShim;
            return shim != null ? shim.keepNull() : this.keepNull;
        }

        /** @return The value of the {@code keepEmpty} attribute */
        @Override
        public boolean keepEmpty() {
            InitShim shim = this.initShim;
            return shim != null ? shim.keepEmpty() : this.keepEmpty;
        }

        /** @return The value of the {@code outputOriginal} attribute */
        @Override
        public boolean outputOriginal() {
            InitShim shim = this.initShim;
            return shim != null ? shim.outputOriginal() : this.outputOriginal;
        }

        /** @return The value of the {@code useTweak} attribute */
        @Override
        public boolean useTweak() {
            InitShim shim = this.initShim;
            return shim != null ? shim.useTweak() : this.useTweak;
        }

        /** @return The value of the {@code useTweakColumn} attribute */
        @Override
        public boolean useTweakColumn() {
            InitShim shim = this.initShim;
            return shim != null ? shim.useTweakColumn() : this.useTweakColumn;
        }

        /** @return The value of the {@code tweakColumn} attribute */
        @Override
        public String tweakColumn() {
            InitShim shim = this.initShim;
            return shim != null ? shim.tweakColumn() : this.tweakColumn;
        }

        /** @return The value of the {@code algoVersion} attribute */
        @Override
        public int algoVersion() {
            InitShim shim = this.initShim;
            return shim != null ? shim.algoVersion() : this.algoVersion;
        }

        /** @return The value of the {@code randomSeed} attribute */
        @Override
        public String randomSeed() {
            InitShim shim = this.initShim;
            return shim != null ? shim.randomSeed() : this.randomSeed;
        }

        /** @return The value of the {@code separateOutput} attribute */
        @Override
        public boolean separateOutput() {
            InitShim shim = this.initShim;
            return shim != null ? shim.separateOutput() : this.separateOutput;
        }

        /**
         * Copy the current immutable object by setting a value for the {@link TDataMasking.Dataframe#inputDataset() inputDataset} attribute.
         * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
         * @param value A new value for inputDataset
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withInputDataset(Dataset<Row> value) {
            if (this.inputDataset == value) return this;
            Dataset<Row> newValue = Objects.requireNonNull(value, "inputDataset");
            return new Dataframe(
                    newValue,
                    this.columnConfigs,
                    this.decryptedPassword,
                    this.encoding,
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
         * Copy the current immutable object with elements that replace the content of {@link TDataMasking.Dataframe#columnConfigs() columnConfigs}.
         * @param elements The elements to set
         * @return A modified copy of {@code this} object
         */
        public final Dataframe withColumnConfigs(ColumnMaskConfig... elements) {
            ImmutableList<ColumnMaskConfig> newValue = ImmutableList.copyOf(elements);
            return new Dataframe(
                    this.inputDataset,
                    newValue,
                    this.decryptedPassword,
                    this.encoding,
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
         * Copy the current immutable object with elements that replace the content of {@link TDataMasking.Dataframe#columnConfigs() columnConfigs}.
         * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
         * @param elements An iterable of columnConfigs elements to set
         * @return A modified copy of {@code this} object
         */
        public final Dataframe withColumnConfigs(Iterable<? extends ColumnMaskConfig> elements) {
            if (this.columnConfigs == elements) return this;
            ImmutableList<ColumnMaskConfig> newValue = ImmutableList.copyOf(elements);
            return new Dataframe(
                    this.inputDataset,
                    newValue,
                    this.decryptedPassword,
                    this.encoding,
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
         * Copy the current immutable object by setting a value for the {@link TDataMasking.Dataframe#decryptedPassword() decryptedPassword} attribute.
         * An equals check used to prevent copying if the value is not changing.
         * @param value A new value for decryptedPassword
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withDecryptedPassword(String value) {
            String newValue = Objects.requireNonNull(value, "decryptedPassword");
            if (this.decryptedPassword.equals(newValue)) return this;
            return new Dataframe(
                    this.inputDataset,
                    this.columnConfigs,
                    newValue,
                    this.encoding,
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
         * Copy the current immutable object by setting a value for the {@link TDataMasking.Dataframe#encoding() encoding} attribute.
         * An equals check used to prevent copying if the value is not changing.
         * @param value A new value for encoding
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withEncoding(String value) {
            String newValue = Objects.requireNonNull(value, "encoding");
            if (this.encoding.equals(newValue)) return this;
            return new Dataframe(
                    this.inputDataset,
                    this.columnConfigs,
                    this.decryptedPassword,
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
         * Copy the current immutable object by setting a value for the {@link TDataMasking.Dataframe#keepNull() keepNull} attribute.
         * A value strict bits equality used to prevent copying if the value is not changing.
         * @param value A new value for keepNull
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withKeepNull(boolean value) {
            if (this.keepNull == value) return this;
            return new Dataframe(
                    this.inputDataset,
                    this.columnConfigs,
                    this.decryptedPassword,
                    this.encoding,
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
         * Copy the current immutable object by setting a value for the {@link TDataMasking.Dataframe#keepEmpty() keepEmpty} attribute.
         * A value strict bits equality used to prevent copying if the value is not changing.
         * @param value A new value for keepEmpty
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withKeepEmpty(boolean value) {
            if (this.keepEmpty == value) return this;
            return new Dataframe(
                    this.inputDataset,
                    this.columnConfigs,
                    this.decryptedPassword,
                    this.encoding,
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
         * Copy the current immutable object by setting a value for the {@link TDataMasking.Dataframe#outputOriginal() outputOriginal} attribute.
         * A value strict bits equality used to prevent copying if the value is not changing.
         * @param value A new value for outputOriginal
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withOutputOriginal(boolean value) {
            if (this.outputOriginal == value) return this;
            return new Dataframe(
                    this.inputDataset,
                    this.columnConfigs,
                    this.decryptedPassword,
                    this.encoding,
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
         * Copy the current immutable object by setting a value for the {@link TDataMasking.Dataframe#useTweak() useTweak} attribute.
         * A value strict bits equality used to prevent copying if the value is not changing.
         * @param value A new value for useTweak
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withUseTweak(boolean value) {
            if (this.useTweak == value) return this;
            return new Dataframe(
                    this.inputDataset,
                    this.columnConfigs,
                    this.decryptedPassword,
                    this.encoding,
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
         * Copy the current immutable object by setting a value for the {@link TDataMasking.Dataframe#useTweakColumn() useTweakColumn} attribute.
         * A value strict bits equality used to prevent copying if the value is not changing.
         * @param value A new value for useTweakColumn
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withUseTweakColumn(boolean value) {
            if (this.useTweakColumn == value) return this;
            return new Dataframe(
                    this.inputDataset,
                    this.columnConfigs,
                    this.decryptedPassword,
                    this.encoding,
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
         * Copy the current immutable object by setting a value for the {@link TDataMasking.Dataframe#tweakColumn() tweakColumn} attribute.
         * An equals check used to prevent copying if the value is not changing.
         * @param value A new value for tweakColumn
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withTweakColumn(String value) {
            String newValue = Objects.requireNonNull(value, "tweakColumn");
            if (this.tweakColumn.equals(newValue)) return this;
            return new Dataframe(
                    this.inputDataset,
                    this.columnConfigs,
                    this.decryptedPassword,
                    this.encoding,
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
         * Copy the current immutable object by setting a value for the {@link TDataMasking.Dataframe#algoVersion() algoVersion} attribute.
         * A value equality check is used to prevent copying if the value is not changing.
         * @param value A new value for algoVersion
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withAlgoVersion(int value) {
            if (this.algoVersion == value) return this;
            return new Dataframe(
                    this.inputDataset,
                    this.columnConfigs,
                    this.decryptedPassword,
                    this.encoding,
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
         * Copy the current immutable object by setting a value for the {@link TDataMasking.Dataframe#randomSeed() randomSeed} attribute.
         * An equals check used to prevent copying if the value is not changing.
         * @param value A new value for randomSeed
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withRandomSeed(String value) {
            String newValue = Objects.requireNonNull(value, "randomSeed");
            if (this.randomSeed.equals(newValue)) return this;
            return new Dataframe(
                    this.inputDataset,
                    this.columnConfigs,
                    this.decryptedPassword,
                    this.encoding,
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
         * Copy the current immutable object by setting a value for the {@link TDataMasking.Dataframe#separateOutput() separateOutput} attribute.
         * A value strict bits equality used to prevent copying if the value is not changing.
         * @param value A new value for separateOutput
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withSeparateOutput(boolean value) {
            if (this.separateOutput == value) return this;
            return new Dataframe(
                    this.inputDataset,
                    this.columnConfigs,
                    this.decryptedPassword,
                    this.encoding,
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
            return another instanceof Dataframe && equalTo(0, (Dataframe) another);
        }

        private boolean equalTo(int synthetic, Dataframe another) {
            return inputDataset.equals(another.inputDataset)
                    && columnConfigs.equals(another.columnConfigs)
                    && decryptedPassword.equals(another.decryptedPassword)
                    && encoding.equals(another.encoding)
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
         * Computes a hash code from attributes: {@code inputDataset}, {@code columnConfigs}, {@code decryptedPassword}, {@code encoding}, {@code keepNull}, {@code keepEmpty}, {@code outputOriginal}, {@code useTweak}, {@code useTweakColumn}, {@code tweakColumn}, {@code algoVersion}, {@code randomSeed}, {@code separateOutput}.
         * @return hashCode value
         */
        @Override
        public int hashCode() {
            int h = 5381;
            h += (h << 5) + inputDataset.hashCode();
            h += (h << 5) + columnConfigs.hashCode();
            h += (h << 5) + decryptedPassword.hashCode();
            h += (h << 5) + encoding.hashCode();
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
                    .add("columnConfigs", columnConfigs)
                    .add("decryptedPassword", decryptedPassword)
                    .add("encoding", encoding)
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

        /**
         * Returns a lazily initialized value of the {@link TDataMasking.Dataframe#maskedWithErrorFlags() maskedWithErrorFlags} attribute.
         * Initialized once and only once and stored for subsequent access with proper synchronization.
         * @return A lazily initialized value of the {@code maskedWithErrorFlags} attribute
         */
        @Override
        public Dataset<Row> maskedWithErrorFlags() {
            if ((lazyInitBitmap & MASKED_WITH_ERROR_FLAGS_LAZY_INIT_BIT) == 0) {
                synchronized (this) {
                    if ((lazyInitBitmap & MASKED_WITH_ERROR_FLAGS_LAZY_INIT_BIT) == 0) {
                        this.maskedWithErrorFlags = Objects.requireNonNull(super.maskedWithErrorFlags(),
                                "maskedWithErrorFlags");
                        lazyInitBitmap |= MASKED_WITH_ERROR_FLAGS_LAZY_INIT_BIT;
                    }
                }
            }
            return maskedWithErrorFlags;
        }

        /**
         * Returns a lazily initialized value of the {@link TDataMasking.Dataframe#getResult() result} attribute.
         * Initialized once and only once and stored for subsequent access with proper synchronization.
         * @return A lazily initialized value of the {@code result} attribute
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
         * Returns a lazily initialized value of the {@link TDataMasking.Dataframe#getRawDataset() rawDataset} attribute.
         * Initialized once and only once and stored for subsequent access with proper synchronization.
         * @return A lazily initialized value of the {@code rawDataset} attribute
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
         * @param columnConfigs The value for the {@code columnConfigs} attribute
         * @param decryptedPassword The value for the {@code decryptedPassword} attribute
         * @param encoding The value for the {@code encoding} attribute
         * @return An immutable Dataframe instance
         */
        public static Dataframe of(
                Dataset<Row> inputDataset,
                List<ColumnMaskConfig> columnConfigs,
                String decryptedPassword,
                String encoding) {
            return of(inputDataset, (Iterable<? extends ColumnMaskConfig>) columnConfigs, decryptedPassword, encoding);
        }

        /**
         * Construct a new immutable {@code Dataframe} instance.
         * @param inputDataset The value for the {@code inputDataset} attribute
         * @param columnConfigs The value for the {@code columnConfigs} attribute
         * @param decryptedPassword The value for the {@code decryptedPassword} attribute
         * @param encoding The value for the {@code encoding} attribute
         * @return An immutable Dataframe instance
         */
        public static Dataframe of(
                Dataset<Row> inputDataset,
                Iterable<? extends ColumnMaskConfig> columnConfigs,
                String decryptedPassword,
                String encoding) {
            return new Dataframe(inputDataset, columnConfigs, decryptedPassword, encoding);
        }

        /**
         * Creates an immutable copy of a {@link TDataMasking.Dataframe} value.
         * If the instance is already immutable, it is returned as is.
         * @param instance The instance to copy
         * @return A copied immutable Dataframe instance
         */
        public static Dataframe copyOf(TDataMasking.Dataframe instance) {
            if (instance instanceof Dataframe) {
                return (Dataframe) instance;
            }
            return Dataframe.builder()
                    .from(instance)
                    .build();
        }

        /**
         * Creates a builder for {@link Dataframe Dataframe}.
         * @return A new Dataframe builder
         */
        public static Dataframe.Builder builder() {
            return new Dataframe.Builder();
        }

        @Generated(from = "TDataMasking.Dataframe", generator = "Immutables")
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
            private ImmutableList.Builder<ColumnMaskConfig> columnConfigs = ImmutableList.builder();
            @Nullable
            private String decryptedPassword;
            @Nullable
            private String encoding;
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

            public final Builder from(TDataMasking.Dataframe instance) {
                Objects.requireNonNull(instance, "instance");
                inputDataset(instance.inputDataset());
                addAllColumnConfigs(instance.columnConfigs());
                decryptedPassword(instance.decryptedPassword());
                encoding(instance.encoding());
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
             * Initializes the value for the {@link TDataMasking.Dataframe#inputDataset() inputDataset} attribute.
             * @param inputDataset The value for inputDataset 
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder inputDataset(Dataset<Row> inputDataset) {
                this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
                initBits &= ~INIT_BIT_INPUT_DATASET;
                return this;
            }

            /**
             * Adds one element to {@link TDataMasking.Dataframe#columnConfigs() columnConfigs} list.
             * @param element A columnConfigs element
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder addColumnConfigs(ColumnMaskConfig element) {
                columnConfigs.add(element);
                return this;
            }

            /**
             * Adds elements to {@link TDataMasking.Dataframe#columnConfigs() columnConfigs} list.
             * @param elements An array of columnConfigs elements
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder addColumnConfigs(ColumnMaskConfig... elements) {
                columnConfigs.add(elements);
                return this;
            }

            /**
             * Sets or replaces all elements for {@link TDataMasking.Dataframe#columnConfigs() columnConfigs} list.
             * @param elements An iterable of columnConfigs elements
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder columnConfigs(Iterable<? extends ColumnMaskConfig> elements) {
                this.columnConfigs = ImmutableList.builder();
                return addAllColumnConfigs(elements);
            }

            /**
             * Adds elements to {@link TDataMasking.Dataframe#columnConfigs() columnConfigs} list.
             * @param elements An iterable of columnConfigs elements
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder addAllColumnConfigs(Iterable<? extends ColumnMaskConfig> elements) {
                this.columnConfigs.addAll(elements);
                return this;
            }

            /**
             * Initializes the value for the {@link TDataMasking.Dataframe#decryptedPassword() decryptedPassword} attribute.
             * @param decryptedPassword The value for decryptedPassword 
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder decryptedPassword(String decryptedPassword) {
                this.decryptedPassword = Objects.requireNonNull(decryptedPassword, "decryptedPassword");
                initBits &= ~INIT_BIT_DECRYPTED_PASSWORD;
                return this;
            }

            /**
             * Initializes the value for the {@link TDataMasking.Dataframe#encoding() encoding} attribute.
             * @param encoding The value for encoding 
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder encoding(String encoding) {
                this.encoding = Objects.requireNonNull(encoding, "encoding");
                initBits &= ~INIT_BIT_ENCODING;
                return this;
            }

            /**
             * Initializes the value for the {@link TDataMasking.Dataframe#keepNull() keepNull} attribute.
             * @param keepNull The value for keepNull 
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder keepNull(boolean keepNull) {
                this.keepNull = keepNull;
                optBits |= OPT_BIT_KEEP_NULL;
                return this;
            }

            /**
             * Initializes the value for the {@link TDataMasking.Dataframe#keepEmpty() keepEmpty} attribute.
             * @param keepEmpty The value for keepEmpty 
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder keepEmpty(boolean keepEmpty) {
                this.keepEmpty = keepEmpty;
                optBits |= OPT_BIT_KEEP_EMPTY;
                return this;
            }

            /**
             * Initializes the value for the {@link TDataMasking.Dataframe#outputOriginal() outputOriginal} attribute.
             * @param outputOriginal The value for outputOriginal 
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder outputOriginal(boolean outputOriginal) {
                this.outputOriginal = outputOriginal;
                optBits |= OPT_BIT_OUTPUT_ORIGINAL;
                return this;
            }

            /**
             * Initializes the value for the {@link TDataMasking.Dataframe#useTweak() useTweak} attribute.
             * @param useTweak The value for useTweak 
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder useTweak(boolean useTweak) {
                this.useTweak = useTweak;
                optBits |= OPT_BIT_USE_TWEAK;
                return this;
            }

            /**
             * Initializes the value for the {@link TDataMasking.Dataframe#useTweakColumn() useTweakColumn} attribute.
             * @param useTweakColumn The value for useTweakColumn 
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder useTweakColumn(boolean useTweakColumn) {
                this.useTweakColumn = useTweakColumn;
                optBits |= OPT_BIT_USE_TWEAK_COLUMN;
                return this;
            }

            /**
             * Initializes the value for the {@link TDataMasking.Dataframe#tweakColumn() tweakColumn} attribute.
             * @param tweakColumn The value for tweakColumn 
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder tweakColumn(String tweakColumn) {
                this.tweakColumn = Objects.requireNonNull(tweakColumn, "tweakColumn");
                return this;
            }

            /**
             * Initializes the value for the {@link TDataMasking.Dataframe#algoVersion() algoVersion} attribute.
             * @param algoVersion The value for algoVersion 
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder algoVersion(int algoVersion) {
                this.algoVersion = algoVersion;
                optBits |= OPT_BIT_ALGO_VERSION;
                return this;
            }

            /**
             * Initializes the value for the {@link TDataMasking.Dataframe#randomSeed() randomSeed} attribute.
             * @param randomSeed The value for randomSeed 
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder randomSeed(String randomSeed) {
                this.randomSeed = Objects.requireNonNull(randomSeed, "randomSeed");
                return this;
            }

            /**
             * Initializes the value for the {@link TDataMasking.Dataframe#separateOutput() separateOutput} attribute.
             * @param separateOutput The value for separateOutput 
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder separateOutput(boolean separateOutput) {
                this.separateOutput = separateOutput;
                optBits |= OPT_BIT_SEPARATE_OUTPUT;
                return this;
            }

            /**
             * Builds a new {@link Dataframe Dataframe}.
             * @return An immutable instance of Dataframe
             * @throws IllegalStateException if any required attributes are missing
             */
            public Dataframe build() {
                if (initBits != 0L) {
                    throw new IllegalStateException(formatRequiredAttributesMessage());
                }
                return new Dataframe(this);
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
