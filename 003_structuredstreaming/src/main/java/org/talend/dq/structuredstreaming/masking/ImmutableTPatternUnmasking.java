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

@Generated(from = "TPatternUnmasking", generator = "Immutables")
@ParametersAreNonnullByDefault
public final class ImmutableTPatternUnmasking {

    private ImmutableTPatternUnmasking() {
    }

    @Generated(from = "TPatternUnmasking.Dataframe", generator = "Immutables")
    @Immutable
    public static final class Dataframe extends TPatternUnmasking.Dataframe {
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
        private final boolean separateOutput;

        private Dataframe(Dataset<Row> inputDataset, Iterable<? extends PatternColumnConfig> rules,
                String decryptedPassword, String encoding) {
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
            this.separateOutput = initShim.separateOutput();
            this.initShim = null;
        }

        private Dataframe(Builder builder) {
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
            this.separateOutput = separateOutput;
            this.initShim = null;
        }

        @Generated(from = "TPatternUnmasking.Dataframe", generator = "Immutables")
        private final class InitShim {
            private byte method_Build_Stage = STAGE_UNINITIALIZED;
            private String method;

            String method() {
                if (method_Build_Stage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
                if (method_Build_Stage == STAGE_UNINITIALIZED) {
                    method_Build_Stage = STAGE_INITIALIZING;
                    this.method = Objects.requireNonNull(Dataframe.super.method(), "method");
                    method_Build_Stage = STAGE_INITIALIZED;
                }
                return this.method;
            }

            void method(String method) {
                this.method = method;
                method_Build_Stage = STAGE_INITIALIZED;
            }

            private byte keepNull_Build_Stage = STAGE_UNINITIALIZED;
            private boolean keepNull;

            boolean keepNull() {
                if (keepNull_Build_Stage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
                if (keepNull_Build_Stage == STAGE_UNINITIALIZED) {
                    keepNull_Build_Stage = STAGE_INITIALIZING;
                    this.keepNull = Dataframe.super.keepNull();
                    keepNull_Build_Stage = STAGE_INITIALIZED;
                }
                return this.keepNull;
            }

            void keepNull(boolean keepNull) {
                this.keepNull = keepNull;
                keepNull_Build_Stage = STAGE_INITIALIZED;
            }

            private byte keepEmpty_Build_Stage = STAGE_UNINITIALIZED;
            private boolean keepEmpty;

            boolean keepEmpty() {
                if (keepEmpty_Build_Stage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
                if (keepEmpty_Build_Stage == STAGE_UNINITIALIZED) {
                    keepEmpty_Build_Stage = STAGE_INITIALIZING;
                    this.keepEmpty = Dataframe.super.keepEmpty();
                    keepEmpty_Build_Stage = STAGE_INITIALIZED;
                }
                return this.keepEmpty;
            }

            void keepEmpty(boolean keepEmpty) {
                this.keepEmpty = keepEmpty;
                keepEmpty_Build_Stage = STAGE_INITIALIZED;
            }

            private byte outputOriginal_Build_Stage = STAGE_UNINITIALIZED;
            private boolean outputOriginal;

            boolean outputOriginal() {
                if (outputOriginal_Build_Stage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
                if (outputOriginal_Build_Stage == STAGE_UNINITIALIZED) {
                    outputOriginal_Build_Stage = STAGE_INITIALIZING;
                    this.outputOriginal = Dataframe.super.outputOriginal();
                    outputOriginal_Build_Stage = STAGE_INITIALIZED;
                }
                return this.outputOriginal;
            }

            void outputOriginal(boolean outputOriginal) {
                this.outputOriginal = outputOriginal;
                outputOriginal_Build_Stage = STAGE_INITIALIZED;
            }

            private byte useTweak_Build_Stage = STAGE_UNINITIALIZED;
            private boolean useTweak;

            boolean useTweak() {
                if (useTweak_Build_Stage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
                if (useTweak_Build_Stage == STAGE_UNINITIALIZED) {
                    useTweak_Build_Stage = STAGE_INITIALIZING;
                    this.useTweak = Dataframe.super.useTweak();
                    useTweak_Build_Stage = STAGE_INITIALIZED;
                }
                return this.useTweak;
            }

            void useTweak(boolean useTweak) {
                this.useTweak = useTweak;
                useTweak_Build_Stage = STAGE_INITIALIZED;
            }

            private byte useTweakColumn_Build_Stage = STAGE_UNINITIALIZED;
            private boolean useTweakColumn;

            boolean useTweakColumn() {
                if (useTweakColumn_Build_Stage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
                if (useTweakColumn_Build_Stage == STAGE_UNINITIALIZED) {
                    useTweakColumn_Build_Stage = STAGE_INITIALIZING;
                    this.useTweakColumn = Dataframe.super.useTweakColumn();
                    useTweakColumn_Build_Stage = STAGE_INITIALIZED;
                }
                return this.useTweakColumn;
            }

            void useTweakColumn(boolean useTweakColumn) {
                this.useTweakColumn = useTweakColumn;
                useTweakColumn_Build_Stage = STAGE_INITIALIZED;
            }

            private byte tweakColumn_Build_Stage = STAGE_UNINITIALIZED;
            private String tweakColumn;

            String tweakColumn() {
                if (tweakColumn_Build_Stage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
                if (tweakColumn_Build_Stage == STAGE_UNINITIALIZED) {
                    tweakColumn_Build_Stage = STAGE_INITIALIZING;
                    this.tweakColumn = Objects.requireNonNull(Dataframe.super.tweakColumn(), "tweakColumn");
                    tweakColumn_Build_Stage = STAGE_INITIALIZED;
                }
                return this.tweakColumn;
            }

            void tweakColumn(String tweakColumn) {
                this.tweakColumn = tweakColumn;
                tweakColumn_Build_Stage = STAGE_INITIALIZED;
            }

            private byte algoVersion_Build_Stage = STAGE_UNINITIALIZED;
            private int algoVersion;

            int algoVersion() {
                if (algoVersion_Build_Stage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
                if (algoVersion_Build_Stage == STAGE_UNINITIALIZED) {
                    algoVersion_Build_Stage = STAGE_INITIALIZING;
                    this.algoVersion = Dataframe.super.algoVersion();
                    algoVersion_Build_Stage = STAGE_INITIALIZED;
                }
                return this.algoVersion;
            }

            void algoVersion(int algoVersion) {
                this.algoVersion = algoVersion;
                algoVersion_Build_Stage = STAGE_INITIALIZED;
            }

            private byte separateOutput_Build_Stage = STAGE_UNINITIALIZED;
            private boolean separateOutput;

            boolean separateOutput() {
                if (separateOutput_Build_Stage == STAGE_INITIALIZING)
                    throw new IllegalStateException(formatInitCycleMessage());
                if (separateOutput_Build_Stage == STAGE_UNINITIALIZED) {
                    separateOutput_Build_Stage = STAGE_INITIALIZING;
                    this.separateOutput = Dataframe.super.separateOutput();
                    separateOutput_Build_Stage = STAGE_INITIALIZED;
                }
                return this.separateOutput;
            }

            void separateOutput(boolean separateOutput) {
                this.separateOutput = separateOutput;
                separateOutput_Build_Stage = STAGE_INITIALIZED;
            }

            private String formatInitCycleMessage() {
                List<String> attributes = new ArrayList<>();
                if (method_Build_Stage == STAGE_INITIALIZING) attributes.add("method");
                if (keepNull_Build_Stage == STAGE_INITIALIZING) attributes.add("keepNull");
                if (keepEmpty_Build_Stage == STAGE_INITIALIZING) attributes.add("keepEmpty");
                if (outputOriginal_Build_Stage == STAGE_INITIALIZING) attributes.add("outputOriginal");
                if (useTweak_Build_Stage == STAGE_INITIALIZING) attributes.add("useTweak");
                if (useTweakColumn_Build_Stage == STAGE_INITIALIZING) attributes.add("useTweakColumn");
                if (tweakColumn_Build_Stage == STAGE_INITIALIZING) attributes.add("tweakColumn");
                if (algoVersion_Build_Stage == STAGE_INITIALIZING) attributes.add("algoVersion");
                if (separateOutput_Build_Stage == STAGE_INITIALIZING) attributes.add("separateOutput");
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
         * Copy the current immutable object by setting a value for the {@link TPatternUnmasking.Dataframe#inputDataset() inputDataset} attribute.
         * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
         * @param value A new value for inputDataset
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withInputDataset(Dataset<Row> value) {
            if (this.inputDataset == value) return this;
            Dataset<Row> newValue = Objects.requireNonNull(value, "inputDataset");
            return new Dataframe(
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
                    this.separateOutput);
        }

        /**
         * Copy the current immutable object with elements that replace the content of {@link TPatternUnmasking.Dataframe#rules() rules}.
         * @param elements The elements to set
         * @return A modified copy of {@code this} object
         */
        public final Dataframe withRules(PatternColumnConfig... elements) {
            ImmutableList<PatternColumnConfig> newValue = ImmutableList.copyOf(elements);
            return new Dataframe(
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
                    this.separateOutput);
        }

        /**
         * Copy the current immutable object with elements that replace the content of {@link TPatternUnmasking.Dataframe#rules() rules}.
         * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
         * @param elements An iterable of rules elements to set
         * @return A modified copy of {@code this} object
         */
        public final Dataframe withRules(Iterable<? extends PatternColumnConfig> elements) {
            if (this.rules == elements) return this;
            ImmutableList<PatternColumnConfig> newValue = ImmutableList.copyOf(elements);
            return new Dataframe(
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
                    this.separateOutput);
        }

        /**
         * Copy the current immutable object by setting a value for the {@link TPatternUnmasking.Dataframe#decryptedPassword() decryptedPassword} attribute.
         * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
         * @param value A new value for decryptedPassword
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withDecryptedPassword(String value) {
            String newValue = Objects.requireNonNull(value, "decryptedPassword");
            if (this.decryptedPassword.equals(newValue)) return this;
            return new Dataframe(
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
                    this.separateOutput);
        }

        /**
         * Copy the current immutable object by setting a value for the {@link TPatternUnmasking.Dataframe#encoding() encoding} attribute.
         * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
         * @param value A new value for encoding
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withEncoding(String value) {
            String newValue = Objects.requireNonNull(value, "encoding");
            if (this.encoding.equals(newValue)) return this;
            return new Dataframe(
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
                    this.separateOutput);
        }

        /**
         * Copy the current immutable object by setting a value for the {@link TPatternUnmasking.Dataframe#method() method} attribute.
         * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
         * @param value A new value for method
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withMethod(String value) {
            String newValue = Objects.requireNonNull(value, "method");
            if (this.method.equals(newValue)) return this;
            return new Dataframe(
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
                    this.separateOutput);
        }

        /**
         * Copy the current immutable object by setting a value for the {@link TPatternUnmasking.Dataframe#keepNull() keepNull} attribute.
         * A value equality check is used to prevent copying of the same value by returning {@code this}.
         * @param value A new value for keepNull
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withKeepNull(boolean value) {
            if (this.keepNull == value) return this;
            return new Dataframe(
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
                    this.separateOutput);
        }

        /**
         * Copy the current immutable object by setting a value for the {@link TPatternUnmasking.Dataframe#keepEmpty() keepEmpty} attribute.
         * A value equality check is used to prevent copying of the same value by returning {@code this}.
         * @param value A new value for keepEmpty
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withKeepEmpty(boolean value) {
            if (this.keepEmpty == value) return this;
            return new Dataframe(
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
                    this.separateOutput);
        }

        /**
         * Copy the current immutable object by setting a value for the {@link TPatternUnmasking.Dataframe#outputOriginal() outputOriginal} attribute.
         * A value equality check is used to prevent copying of the same value by returning {@code this}.
         * @param value A new value for outputOriginal
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withOutputOriginal(boolean value) {
            if (this.outputOriginal == value) return this;
            return new Dataframe(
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
                    this.separateOutput);
        }

        /**
         * Copy the current immutable object by setting a value for the {@link TPatternUnmasking.Dataframe#useTweak() useTweak} attribute.
         * A value equality check is used to prevent copying of the same value by returning {@code this}.
         * @param value A new value for useTweak
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withUseTweak(boolean value) {
            if (this.useTweak == value) return this;
            return new Dataframe(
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
                    this.separateOutput);
        }

        /**
         * Copy the current immutable object by setting a value for the {@link TPatternUnmasking.Dataframe#useTweakColumn() useTweakColumn} attribute.
         * A value equality check is used to prevent copying of the same value by returning {@code this}.
         * @param value A new value for useTweakColumn
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withUseTweakColumn(boolean value) {
            if (this.useTweakColumn == value) return this;
            return new Dataframe(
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
                    this.separateOutput);
        }

        /**
         * Copy the current immutable object by setting a value for the {@link TPatternUnmasking.Dataframe#tweakColumn() tweakColumn} attribute.
         * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
         * @param value A new value for tweakColumn
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withTweakColumn(String value) {
            String newValue = Objects.requireNonNull(value, "tweakColumn");
            if (this.tweakColumn.equals(newValue)) return this;
            return new Dataframe(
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
                    this.separateOutput);
        }

        /**
         * Copy the current immutable object by setting a value for the {@link TPatternUnmasking.Dataframe#algoVersion() algoVersion} attribute.
         * A value equality check is used to prevent copying of the same value by returning {@code this}.
         * @param value A new value for algoVersion
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withAlgoVersion(int value) {
            if (this.algoVersion == value) return this;
            return new Dataframe(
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
                    this.separateOutput);
        }

        /**
         * Copy the current immutable object by setting a value for the {@link TPatternUnmasking.Dataframe#separateOutput() separateOutput} attribute.
         * A value equality check is used to prevent copying of the same value by returning {@code this}.
         * @param value A new value for separateOutput
         * @return A modified copy of the {@code this} object
         */
        public final Dataframe withSeparateOutput(boolean value) {
            if (this.separateOutput == value) return this;
            return new Dataframe(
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
                    && separateOutput == another.separateOutput;
        }

        /**
         * Computes a hash code from attributes: {@code inputDataset}, {@code rules}, {@code decryptedPassword}, {@code encoding}, {@code method}, {@code keepNull}, {@code keepEmpty}, {@code outputOriginal}, {@code useTweak}, {@code useTweakColumn}, {@code tweakColumn}, {@code algoVersion}, {@code separateOutput}.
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
                    .add("separateOutput", separateOutput)
                    .toString();
        }

        private static final long UNMASKED_WITH_ERROR_FLAGS_LAZY_INIT_BIT = 0x1L;
        private static final long RESULT_LAZY_INIT_BIT = 0x2L;
        private static final long RAW_DATASET_LAZY_INIT_BIT = 0x4L;
        private transient Dataset<Row> unmaskedWithErrorFlags;
        private transient Dataset<Row> result;
        private transient Dataset<Row> rawDataset;
        private transient volatile long lazyInitBitmap;

        /**
         * {@inheritDoc}
         * <p>
         * Use of an initialization bitmask and double-check locking ensures that initialization occurs only once and that
         * other initialized attributes are visible.
         * </p>
         */
        @Override
        public Dataset<Row> unmaskedWithErrorFlags() {
            if ((lazyInitBitmap & UNMASKED_WITH_ERROR_FLAGS_LAZY_INIT_BIT) == 0) {
                synchronized (this) {
                    if ((lazyInitBitmap & UNMASKED_WITH_ERROR_FLAGS_LAZY_INIT_BIT) == 0) {
                        this.unmaskedWithErrorFlags = Objects.requireNonNull(super.unmaskedWithErrorFlags(), "unmaskedWithErrorFlags");
                        lazyInitBitmap |= UNMASKED_WITH_ERROR_FLAGS_LAZY_INIT_BIT;
                    }
                }
            }
            return unmaskedWithErrorFlags;
        }

        /**
         * {@inheritDoc}
         * <p>
         * Use of an initialization bitmask and double-check locking ensures that initialization occurs only once and that
         * other initialized attributes are visible.
         * </p>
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
         * {@inheritDoc}
         * <p>
         * Use of an initialization bitmask and double-check locking ensures that initialization occurs only once and that
         * other initialized attributes are visible.
         * </p>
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
        public static Dataframe of(Dataset<Row> inputDataset, List<PatternColumnConfig> rules, String decryptedPassword, String encoding) {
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
        public static Dataframe of(Dataset<Row> inputDataset, Iterable<? extends PatternColumnConfig> rules, String decryptedPassword, String encoding) {
            return new Dataframe(inputDataset, rules, decryptedPassword, encoding);
        }

        /**
         * Creates an immutable copy of a {@link TPatternUnmasking.Dataframe} value.
         * Uses accessors to get values to initialize the new immutable instance.
         * If an instance is already immutable, it is returned as is.
         * @param instance The instance to copy
         * @return A copied immutable Dataframe instance
         */
        public static Dataframe copyOf(TPatternUnmasking.Dataframe instance) {
            if (instance instanceof Dataframe) {
                return (Dataframe) instance;
            }
            return Dataframe.builder()
                    .from(instance)
                    .build();
        }

        /**
         * Creates a builder for {@link ImmutableTPatternUnmasking.Dataframe Dataframe}.
         * <pre>
         * ImmutableTPatternUnmasking.Dataframe.builder()
         *    .inputDataset(org.apache.spark.sql.Dataset&amp;lt;org.apache.spark.sql.Row&amp;gt;) // required {@link TPatternUnmasking.Dataframe#inputDataset() inputDataset}
         *    .addRules|addAllRules(org.talend.dq.structuredstreaming.masking.PatternColumnConfig) // {@link TPatternUnmasking.Dataframe#rules() rules} elements
         *    .decryptedPassword(String) // required {@link TPatternUnmasking.Dataframe#decryptedPassword() decryptedPassword}
         *    .encoding(String) // required {@link TPatternUnmasking.Dataframe#encoding() encoding}
         *    .method(String) // optional {@link TPatternUnmasking.Dataframe#method() method}
         *    .keepNull(boolean) // optional {@link TPatternUnmasking.Dataframe#keepNull() keepNull}
         *    .keepEmpty(boolean) // optional {@link TPatternUnmasking.Dataframe#keepEmpty() keepEmpty}
         *    .outputOriginal(boolean) // optional {@link TPatternUnmasking.Dataframe#outputOriginal() outputOriginal}
         *    .useTweak(boolean) // optional {@link TPatternUnmasking.Dataframe#useTweak() useTweak}
         *    .useTweakColumn(boolean) // optional {@link TPatternUnmasking.Dataframe#useTweakColumn() useTweakColumn}
         *    .tweakColumn(String) // optional {@link TPatternUnmasking.Dataframe#tweakColumn() tweakColumn}
         *    .algoVersion(int) // optional {@link TPatternUnmasking.Dataframe#algoVersion() algoVersion}
         *    .separateOutput(boolean) // optional {@link TPatternUnmasking.Dataframe#separateOutput() separateOutput}
         *    .build();
         * </pre>
         * @return A new Dataframe builder
         */
        public static Builder builder() {
            return new Builder();
        }

        /**
         * Builds instances of type {@link ImmutableTPatternUnmasking.Dataframe Dataframe}.
         * Initialize attributes and then invoke the {@link #build()} method to create an
         * immutable instance.
         * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
         * but instead used immediately to create instances.</em>
         */
        @Generated(from = "TPatternUnmasking.Dataframe", generator = "Immutables")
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

            private @Nullable Dataset<Row> inputDataset;
            private ImmutableList.Builder<PatternColumnConfig> rules = ImmutableList.builder();
            private @Nullable String decryptedPassword;
            private @Nullable String encoding;
            private @Nullable String method;
            private boolean keepNull;
            private boolean keepEmpty;
            private boolean outputOriginal;
            private boolean useTweak;
            private boolean useTweakColumn;
            private @Nullable String tweakColumn;
            private int algoVersion;
            private boolean separateOutput;

            private Builder() {
            }

            /**
             * Fill a builder with attribute values from the provided {@code TPatternUnmasking.Dataframe} instance.
             * Regular attribute values will be replaced with those from the given instance.
             * Collection elements and entries will be added, not replaced.
             * @param instance The instance from which to copy values
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder from(TPatternUnmasking.Dataframe instance) {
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
                separateOutput(instance.separateOutput());
                return this;
            }

            /**
             * Initializes the value for the {@link TPatternUnmasking.Dataframe#inputDataset() inputDataset} attribute.
             * @param inputDataset The value for inputDataset
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder inputDataset(Dataset<Row> inputDataset) {
                this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
                initBits &= ~INIT_BIT_INPUT_DATASET;
                return this;
            }

            /**
             * Adds one element to {@link TPatternUnmasking.Dataframe#rules() rules} list.
             * @param element A rules element
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder addRules(PatternColumnConfig element) {
                this.rules.add(element);
                return this;
            }

            /**
             * Adds elements to {@link TPatternUnmasking.Dataframe#rules() rules} list.
             * @param elements An array of rules elements
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder addRules(PatternColumnConfig... elements) {
                this.rules.add(elements);
                return this;
            }


            /**
             * Sets or replaces all elements for {@link TPatternUnmasking.Dataframe#rules() rules} list.
             * @param elements An iterable of rules elements to set
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder rules(Iterable<? extends PatternColumnConfig> elements) {
                this.rules = ImmutableList.builder();
                return addAllRules(elements);
            }

            /**
             * Adds elements to {@link TPatternUnmasking.Dataframe#rules() rules} list.
             * @param elements An iterable of rules elements
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder addAllRules(Iterable<? extends PatternColumnConfig> elements) {
                this.rules.addAll(elements);
                return this;
            }

            /**
             * Initializes the value for the {@link TPatternUnmasking.Dataframe#decryptedPassword() decryptedPassword} attribute.
             * @param decryptedPassword The value for decryptedPassword
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder decryptedPassword(String decryptedPassword) {
                this.decryptedPassword = Objects.requireNonNull(decryptedPassword, "decryptedPassword");
                initBits &= ~INIT_BIT_DECRYPTED_PASSWORD;
                return this;
            }

            /**
             * Initializes the value for the {@link TPatternUnmasking.Dataframe#encoding() encoding} attribute.
             * @param encoding The value for encoding
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder encoding(String encoding) {
                this.encoding = Objects.requireNonNull(encoding, "encoding");
                initBits &= ~INIT_BIT_ENCODING;
                return this;
            }

            /**
             * Initializes the value for the {@link TPatternUnmasking.Dataframe#method() method} attribute.
             * @param method The value for method
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder method(String method) {
                this.method = Objects.requireNonNull(method, "method");
                return this;
            }

            /**
             * Initializes the value for the {@link TPatternUnmasking.Dataframe#keepNull() keepNull} attribute.
             * @param keepNull The value for keepNull
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder keepNull(boolean keepNull) {
                this.keepNull = keepNull;
                optBits |= OPT_BIT_KEEP_NULL;
                return this;
            }

            /**
             * Initializes the value for the {@link TPatternUnmasking.Dataframe#keepEmpty() keepEmpty} attribute.
             * @param keepEmpty The value for keepEmpty
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder keepEmpty(boolean keepEmpty) {
                this.keepEmpty = keepEmpty;
                optBits |= OPT_BIT_KEEP_EMPTY;
                return this;
            }

            /**
             * Initializes the value for the {@link TPatternUnmasking.Dataframe#outputOriginal() outputOriginal} attribute.
             * @param outputOriginal The value for outputOriginal
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder outputOriginal(boolean outputOriginal) {
                this.outputOriginal = outputOriginal;
                optBits |= OPT_BIT_OUTPUT_ORIGINAL;
                return this;
            }

            /**
             * Initializes the value for the {@link TPatternUnmasking.Dataframe#useTweak() useTweak} attribute.
             * @param useTweak The value for useTweak
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder useTweak(boolean useTweak) {
                this.useTweak = useTweak;
                optBits |= OPT_BIT_USE_TWEAK;
                return this;
            }

            /**
             * Initializes the value for the {@link TPatternUnmasking.Dataframe#useTweakColumn() useTweakColumn} attribute.
             * @param useTweakColumn The value for useTweakColumn
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder useTweakColumn(boolean useTweakColumn) {
                this.useTweakColumn = useTweakColumn;
                optBits |= OPT_BIT_USE_TWEAK_COLUMN;
                return this;
            }

            /**
             * Initializes the value for the {@link TPatternUnmasking.Dataframe#tweakColumn() tweakColumn} attribute.
             * @param tweakColumn The value for tweakColumn
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder tweakColumn(String tweakColumn) {
                this.tweakColumn = Objects.requireNonNull(tweakColumn, "tweakColumn");
                return this;
            }

            /**
             * Initializes the value for the {@link TPatternUnmasking.Dataframe#algoVersion() algoVersion} attribute.
             * @param algoVersion The value for algoVersion
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder algoVersion(int algoVersion) {
                this.algoVersion = algoVersion;
                optBits |= OPT_BIT_ALGO_VERSION;
                return this;
            }

            /**
             * Initializes the value for the {@link TPatternUnmasking.Dataframe#separateOutput() separateOutput} attribute.
             * @param separateOutput The value for separateOutput
             * @return {@code this} builder for use in a chained invocation
             */
            public final Builder separateOutput(boolean separateOutput) {
                this.separateOutput = separateOutput;
                optBits |= OPT_BIT_SEPARATE_OUTPUT;
                return this;
            }

            /**
             * Builds a new {@link ImmutableTPatternUnmasking.Dataframe Dataframe}.
             * @return An immutable instance of Dataframe
             * @throws java.lang.IllegalStateException if any required attributes are missing
             */
            public Dataframe build() {
                if (initBits != 0) {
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

        private static final byte STAGE_INITIALIZING = -1;
        private static final byte STAGE_UNINITIALIZED = 0;
        private static final byte STAGE_INITIALIZED = 1;
    }
}
