package org.talend.dq.structuredstreaming.standardization;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Doubles;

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
@Generated(from = "TSynonymSearch", generator = "Immutables")
public final class ImmutableTSynonymSearch {
  private ImmutableTSynonymSearch() {}

  @Generated(from = "TSynonymSearch.SearchIndexConfig", generator = "Immutables")
  @Immutable
  public static final class SearchIndexConfig extends TSynonymSearch.SearchIndexConfig {
    private final String inputColumn;
    private final String outputColumn;
    private final String indexPath;
    private final String searchMode;
    private final double scoreThreshold;
    private final int maxEdits;
    private final int slop;
    private final int numTops;

    private SearchIndexConfig(
        String inputColumn,
        String outputColumn,
        String indexPath,
        String searchMode) {
      this.inputColumn = Objects.requireNonNull(inputColumn, "inputColumn");
      this.outputColumn = Objects.requireNonNull(outputColumn, "outputColumn");
      this.indexPath = Objects.requireNonNull(indexPath, "indexPath");
      this.searchMode = Objects.requireNonNull(searchMode, "searchMode");
      this.scoreThreshold = this.initShim.scoreThreshold();
      this.maxEdits = this.initShim.maxEdits();
      this.slop = this.initShim.slop();
      this.numTops = this.initShim.numTops();
      this.initShim = null;
    }

    private SearchIndexConfig(Builder builder) {
      this.inputColumn = builder.inputColumn;
      this.outputColumn = builder.outputColumn;
      this.indexPath = builder.indexPath;
      this.searchMode = builder.searchMode;
      if (builder.scoreThresholdIsSet()) {
        initShim.scoreThreshold(builder.scoreThreshold);
      }
      if (builder.maxEditsIsSet()) {
        initShim.maxEdits(builder.maxEdits);
      }
      if (builder.slopIsSet()) {
        initShim.slop(builder.slop);
      }
      if (builder.numTopsIsSet()) {
        initShim.numTops(builder.numTops);
      }
      this.scoreThreshold = this.initShim.scoreThreshold();
      this.maxEdits = this.initShim.maxEdits();
      this.slop = this.initShim.slop();
      this.numTops = this.initShim.numTops();
      this.initShim = null;
    }

    private SearchIndexConfig(
        String inputColumn,
        String outputColumn,
        String indexPath,
        String searchMode,
        double scoreThreshold,
        int maxEdits,
        int slop,
        int numTops) {
      this.inputColumn = inputColumn;
      this.outputColumn = outputColumn;
      this.indexPath = indexPath;
      this.searchMode = searchMode;
      this.scoreThreshold = scoreThreshold;
      this.maxEdits = maxEdits;
      this.slop = slop;
      this.numTops = numTops;
      this.initShim = null;
    }

    private static final byte STAGE_INITIALIZING = -1;
    private static final byte STAGE_UNINITIALIZED = 0;
    private static final byte STAGE_INITIALIZED = 1;
    private transient volatile InitShim initShim = new InitShim();

    @Generated(from = "TSynonymSearch.SearchIndexConfig", generator = "Immutables")
    private final class InitShim {
      private byte scoreThresholdBuildStage = STAGE_UNINITIALIZED;
      private double scoreThreshold;

      double scoreThreshold() {
        if (scoreThresholdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (scoreThresholdBuildStage == STAGE_UNINITIALIZED) {
          scoreThresholdBuildStage = STAGE_INITIALIZING;
          this.scoreThreshold = SearchIndexConfig.super.scoreThreshold();
          scoreThresholdBuildStage = STAGE_INITIALIZED;
        }
        return this.scoreThreshold;
      }

      void scoreThreshold(double scoreThreshold) {
        this.scoreThreshold = scoreThreshold;
        scoreThresholdBuildStage = STAGE_INITIALIZED;
      }

      private byte maxEditsBuildStage = STAGE_UNINITIALIZED;
      private int maxEdits;

      int maxEdits() {
        if (maxEditsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (maxEditsBuildStage == STAGE_UNINITIALIZED) {
          maxEditsBuildStage = STAGE_INITIALIZING;
          this.maxEdits = SearchIndexConfig.super.maxEdits();
          maxEditsBuildStage = STAGE_INITIALIZED;
        }
        return this.maxEdits;
      }

      void maxEdits(int maxEdits) {
        this.maxEdits = maxEdits;
        maxEditsBuildStage = STAGE_INITIALIZED;
      }

      private byte slopBuildStage = STAGE_UNINITIALIZED;
      private int slop;

      int slop() {
        if (slopBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (slopBuildStage == STAGE_UNINITIALIZED) {
          slopBuildStage = STAGE_INITIALIZING;
          this.slop = SearchIndexConfig.super.slop();
          slopBuildStage = STAGE_INITIALIZED;
        }
        return this.slop;
      }

      void slop(int slop) {
        this.slop = slop;
        slopBuildStage = STAGE_INITIALIZED;
      }

      private byte numTopsBuildStage = STAGE_UNINITIALIZED;
      private int numTops;

      int numTops() {
        if (numTopsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (numTopsBuildStage == STAGE_UNINITIALIZED) {
          numTopsBuildStage = STAGE_INITIALIZING;
          this.numTops = SearchIndexConfig.super.numTops();
          numTopsBuildStage = STAGE_INITIALIZED;
        }
        return this.numTops;
      }

      void numTops(int numTops) {
        this.numTops = numTops;
        numTopsBuildStage = STAGE_INITIALIZED;
      }

      private String formatInitCycleMessage() {
        List<String> attributes = new ArrayList<>();
        if (scoreThresholdBuildStage == STAGE_INITIALIZING) attributes.add("scoreThreshold");
        if (maxEditsBuildStage == STAGE_INITIALIZING) attributes.add("maxEdits");
        if (slopBuildStage == STAGE_INITIALIZING) attributes.add("slop");
        if (numTopsBuildStage == STAGE_INITIALIZING) attributes.add("numTops");
        return "Cannot build SearchIndexConfig, attribute initializers form cycle " + attributes;
      }
    }

    /**
     * @return The value of the {@code inputColumn} attribute
     */
    @Override
    public String inputColumn() {
      return inputColumn;
    }

    /**
     * @return The value of the {@code outputColumn} attribute
     */
    @Override
    public String outputColumn() {
      return outputColumn;
    }

    /**
     * @return The value of the {@code indexPath} attribute
     */
    @Override
    public String indexPath() {
      return indexPath;
    }

    /**
     * @return The value of the {@code searchMode} attribute
     */
    @Override
    public String searchMode() {
      return searchMode;
    }

    /**
     * @return The value of the {@code scoreThreshold} attribute
     */
    @Override
    public double scoreThreshold() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.scoreThreshold()
          : this.scoreThreshold;
    }

    /**
     * @return The value of the {@code maxEdits} attribute
     */
    @Override
    public int maxEdits() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.maxEdits()
          : this.maxEdits;
    }

    /**
     * @return The value of the {@code slop} attribute
     */
    @Override
    public int slop() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.slop()
          : this.slop;
    }

    /**
     * @return The value of the {@code numTops} attribute
     */
    @Override
    public int numTops() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.numTops()
          : this.numTops;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TSynonymSearch.SearchIndexConfig#inputColumn() inputColumn} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for inputColumn
     * @return A modified copy of the {@code this} object
     */
    public final SearchIndexConfig withInputColumn(String value) {
      String newValue = Objects.requireNonNull(value, "inputColumn");
      if (this.inputColumn.equals(newValue)) return this;
      return new SearchIndexConfig(
          newValue,
          this.outputColumn,
          this.indexPath,
          this.searchMode,
          this.scoreThreshold,
          this.maxEdits,
          this.slop,
          this.numTops);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TSynonymSearch.SearchIndexConfig#outputColumn() outputColumn} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for outputColumn
     * @return A modified copy of the {@code this} object
     */
    public final SearchIndexConfig withOutputColumn(String value) {
      String newValue = Objects.requireNonNull(value, "outputColumn");
      if (this.outputColumn.equals(newValue)) return this;
      return new SearchIndexConfig(
          this.inputColumn,
          newValue,
          this.indexPath,
          this.searchMode,
          this.scoreThreshold,
          this.maxEdits,
          this.slop,
          this.numTops);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TSynonymSearch.SearchIndexConfig#indexPath() indexPath} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for indexPath
     * @return A modified copy of the {@code this} object
     */
    public final SearchIndexConfig withIndexPath(String value) {
      String newValue = Objects.requireNonNull(value, "indexPath");
      if (this.indexPath.equals(newValue)) return this;
      return new SearchIndexConfig(
          this.inputColumn,
          this.outputColumn,
          newValue,
          this.searchMode,
          this.scoreThreshold,
          this.maxEdits,
          this.slop,
          this.numTops);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TSynonymSearch.SearchIndexConfig#searchMode() searchMode} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for searchMode
     * @return A modified copy of the {@code this} object
     */
    public final SearchIndexConfig withSearchMode(String value) {
      String newValue = Objects.requireNonNull(value, "searchMode");
      if (this.searchMode.equals(newValue)) return this;
      return new SearchIndexConfig(
          this.inputColumn,
          this.outputColumn,
          this.indexPath,
          newValue,
          this.scoreThreshold,
          this.maxEdits,
          this.slop,
          this.numTops);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TSynonymSearch.SearchIndexConfig#scoreThreshold() scoreThreshold} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for scoreThreshold
     * @return A modified copy of the {@code this} object
     */
    public final SearchIndexConfig withScoreThreshold(double value) {
      if (Double.doubleToLongBits(this.scoreThreshold) == Double.doubleToLongBits(value)) return this;
      return new SearchIndexConfig(
          this.inputColumn,
          this.outputColumn,
          this.indexPath,
          this.searchMode,
          value,
          this.maxEdits,
          this.slop,
          this.numTops);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TSynonymSearch.SearchIndexConfig#maxEdits() maxEdits} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for maxEdits
     * @return A modified copy of the {@code this} object
     */
    public final SearchIndexConfig withMaxEdits(int value) {
      if (this.maxEdits == value) return this;
      return new SearchIndexConfig(
          this.inputColumn,
          this.outputColumn,
          this.indexPath,
          this.searchMode,
          this.scoreThreshold,
          value,
          this.slop,
          this.numTops);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TSynonymSearch.SearchIndexConfig#slop() slop} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for slop
     * @return A modified copy of the {@code this} object
     */
    public final SearchIndexConfig withSlop(int value) {
      if (this.slop == value) return this;
      return new SearchIndexConfig(
          this.inputColumn,
          this.outputColumn,
          this.indexPath,
          this.searchMode,
          this.scoreThreshold,
          this.maxEdits,
          value,
          this.numTops);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TSynonymSearch.SearchIndexConfig#numTops() numTops} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for numTops
     * @return A modified copy of the {@code this} object
     */
    public final SearchIndexConfig withNumTops(int value) {
      if (this.numTops == value) return this;
      return new SearchIndexConfig(
          this.inputColumn,
          this.outputColumn,
          this.indexPath,
          this.searchMode,
          this.scoreThreshold,
          this.maxEdits,
          this.slop,
          value);
    }

    /**
     * This instance is equal to all instances of {@code SearchIndexConfig} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
      if (this == another) return true;
      return another instanceof SearchIndexConfig
          && equalTo(0, (SearchIndexConfig) another);
    }

    private boolean equalTo(int synthetic, SearchIndexConfig another) {
      return inputColumn.equals(another.inputColumn)
          && outputColumn.equals(another.outputColumn)
          && indexPath.equals(another.indexPath)
          && searchMode.equals(another.searchMode)
          && Double.doubleToLongBits(scoreThreshold) == Double.doubleToLongBits(another.scoreThreshold)
          && maxEdits == another.maxEdits
          && slop == another.slop
          && numTops == another.numTops;
    }

    /**
     * Computes a hash code from attributes: {@code inputColumn}, {@code outputColumn}, {@code indexPath}, {@code searchMode}, {@code scoreThreshold}, {@code maxEdits}, {@code slop}, {@code numTops}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + inputColumn.hashCode();
      h += (h << 5) + outputColumn.hashCode();
      h += (h << 5) + indexPath.hashCode();
      h += (h << 5) + searchMode.hashCode();
      h += (h << 5) + Doubles.hashCode(scoreThreshold);
      h += (h << 5) + maxEdits;
      h += (h << 5) + slop;
      h += (h << 5) + numTops;
      return h;
    }

    /**
     * Prints the immutable value {@code SearchIndexConfig} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return com.google.common.base.Objects.toStringHelper("SearchIndexConfig")
          .omitNullValues()
          .add("inputColumn", inputColumn)
          .add("outputColumn", outputColumn)
          .add("indexPath", indexPath)
          .add("searchMode", searchMode)
          .add("scoreThreshold", scoreThreshold)
          .add("maxEdits", maxEdits)
          .add("slop", slop)
          .add("numTops", numTops)
          .toString();
    }

    /**
     * Construct a new immutable {@code SearchIndexConfig} instance.
   * @param inputColumn The value for the {@code inputColumn} attribute 
   * @param outputColumn The value for the {@code outputColumn} attribute 
   * @param indexPath The value for the {@code indexPath} attribute 
   * @param searchMode The value for the {@code searchMode} attribute 
     * @return An immutable SearchIndexConfig instance
     */
    public static SearchIndexConfig of(String inputColumn, String outputColumn, String indexPath, String searchMode) {
      return new SearchIndexConfig(inputColumn, outputColumn, indexPath, searchMode);
    }

    /**
     * Creates an immutable copy of a {@link TSynonymSearch.SearchIndexConfig} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable SearchIndexConfig instance
     */
    public static SearchIndexConfig copyOf(TSynonymSearch.SearchIndexConfig instance) {
      if (instance instanceof SearchIndexConfig) {
        return (SearchIndexConfig) instance;
      }
      return SearchIndexConfig.builder()
          .from(instance)
          .build();
    }

    /**
     * Creates a builder for {@link ImmutableTSynonymSearch.SearchIndexConfig SearchIndexConfig}.
     * <pre>
     * ImmutableTSynonymSearch.SearchIndexConfig.builder()
     *    .inputColumn(String) // required {@link TSynonymSearch.SearchIndexConfig#inputColumn() inputColumn}
     *    .outputColumn(String) // required {@link TSynonymSearch.SearchIndexConfig#outputColumn() outputColumn}
     *    .indexPath(String) // required {@link TSynonymSearch.SearchIndexConfig#indexPath() indexPath}
     *    .searchMode(String) // required {@link TSynonymSearch.SearchIndexConfig#searchMode() searchMode}
     *    .scoreThreshold(double) // optional {@link TSynonymSearch.SearchIndexConfig#scoreThreshold() scoreThreshold}
     *    .maxEdits(int) // optional {@link TSynonymSearch.SearchIndexConfig#maxEdits() maxEdits}
     *    .slop(int) // optional {@link TSynonymSearch.SearchIndexConfig#slop() slop}
     *    .numTops(int) // optional {@link TSynonymSearch.SearchIndexConfig#numTops() numTops}
     *    .build();
     * </pre>
     * @return A new SearchIndexConfig builder
     */
    public static Builder builder() {
      return new Builder();
    }

    /**
     * Builds instances of type {@link ImmutableTSynonymSearch.SearchIndexConfig SearchIndexConfig}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "TSynonymSearch.SearchIndexConfig", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
      private static final long INIT_BIT_INPUT_COLUMN = 0x1L;
      private static final long INIT_BIT_OUTPUT_COLUMN = 0x2L;
      private static final long INIT_BIT_INDEX_PATH = 0x4L;
      private static final long INIT_BIT_SEARCH_MODE = 0x8L;
      private static final long OPT_BIT_SCORE_THRESHOLD = 0x1L;
      private static final long OPT_BIT_MAX_EDITS = 0x2L;
      private static final long OPT_BIT_SLOP = 0x4L;
      private static final long OPT_BIT_NUM_TOPS = 0x8L;
      private long initBits = 0xfL;
      private long optBits;

      private @Nullable String inputColumn;
      private @Nullable String outputColumn;
      private @Nullable String indexPath;
      private @Nullable String searchMode;
      private double scoreThreshold;
      private int maxEdits;
      private int slop;
      private int numTops;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code SearchIndexConfig} instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from(TSynonymSearch.SearchIndexConfig instance) {
        Objects.requireNonNull(instance, "instance");
        inputColumn(instance.inputColumn());
        outputColumn(instance.outputColumn());
        indexPath(instance.indexPath());
        searchMode(instance.searchMode());
        scoreThreshold(instance.scoreThreshold());
        maxEdits(instance.maxEdits());
        slop(instance.slop());
        numTops(instance.numTops());
        return this;
      }

      /**
       * Initializes the value for the {@link TSynonymSearch.SearchIndexConfig#inputColumn() inputColumn} attribute.
       * @param inputColumn The value for inputColumn 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder inputColumn(String inputColumn) {
        this.inputColumn = Objects.requireNonNull(inputColumn, "inputColumn");
        initBits &= ~INIT_BIT_INPUT_COLUMN;
        return this;
      }

      /**
       * Initializes the value for the {@link TSynonymSearch.SearchIndexConfig#outputColumn() outputColumn} attribute.
       * @param outputColumn The value for outputColumn 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder outputColumn(String outputColumn) {
        this.outputColumn = Objects.requireNonNull(outputColumn, "outputColumn");
        initBits &= ~INIT_BIT_OUTPUT_COLUMN;
        return this;
      }

      /**
       * Initializes the value for the {@link TSynonymSearch.SearchIndexConfig#indexPath() indexPath} attribute.
       * @param indexPath The value for indexPath 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder indexPath(String indexPath) {
        this.indexPath = Objects.requireNonNull(indexPath, "indexPath");
        initBits &= ~INIT_BIT_INDEX_PATH;
        return this;
      }

      /**
       * Initializes the value for the {@link TSynonymSearch.SearchIndexConfig#searchMode() searchMode} attribute.
       * @param searchMode The value for searchMode 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder searchMode(String searchMode) {
        this.searchMode = Objects.requireNonNull(searchMode, "searchMode");
        initBits &= ~INIT_BIT_SEARCH_MODE;
        return this;
      }

      /**
       * Initializes the value for the {@link TSynonymSearch.SearchIndexConfig#scoreThreshold() scoreThreshold} attribute.
       * @param scoreThreshold The value for scoreThreshold 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder scoreThreshold(double scoreThreshold) {
        this.scoreThreshold = scoreThreshold;
        optBits |= OPT_BIT_SCORE_THRESHOLD;
        return this;
      }

      /**
       * Initializes the value for the {@link TSynonymSearch.SearchIndexConfig#maxEdits() maxEdits} attribute.
       * @param maxEdits The value for maxEdits 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder maxEdits(int maxEdits) {
        this.maxEdits = maxEdits;
        optBits |= OPT_BIT_MAX_EDITS;
        return this;
      }

      /**
       * Initializes the value for the {@link TSynonymSearch.SearchIndexConfig#slop() slop} attribute.
       * @param slop The value for slop 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder slop(int slop) {
        this.slop = slop;
        optBits |= OPT_BIT_SLOP;
        return this;
      }

      /**
       * Initializes the value for the {@link TSynonymSearch.SearchIndexConfig#numTops() numTops} attribute.
       * @param numTops The value for numTops 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder numTops(int numTops) {
        this.numTops = numTops;
        optBits |= OPT_BIT_NUM_TOPS;
        return this;
      }

      /**
       * Builds a new {@link ImmutableTSynonymSearch.SearchIndexConfig SearchIndexConfig}.
       * @return An immutable instance of SearchIndexConfig
       * @throws java.lang.IllegalStateException if any required attributes are missing
       */
      public SearchIndexConfig build() {
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new SearchIndexConfig(this);
      }

      private boolean scoreThresholdIsSet() {
        return (optBits & OPT_BIT_SCORE_THRESHOLD) != 0;
      }

      private boolean maxEditsIsSet() {
        return (optBits & OPT_BIT_MAX_EDITS) != 0;
      }

      private boolean slopIsSet() {
        return (optBits & OPT_BIT_SLOP) != 0;
      }

      private boolean numTopsIsSet() {
        return (optBits & OPT_BIT_NUM_TOPS) != 0;
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_INPUT_COLUMN) != 0) attributes.add("inputColumn");
        if ((initBits & INIT_BIT_OUTPUT_COLUMN) != 0) attributes.add("outputColumn");
        if ((initBits & INIT_BIT_INDEX_PATH) != 0) attributes.add("indexPath");
        if ((initBits & INIT_BIT_SEARCH_MODE) != 0) attributes.add("searchMode");
        return "Cannot build SearchIndexConfig, some of required attributes are not set " + attributes;
      }
    }
  }

  @Generated(from = "TSynonymSearch.Dataframe", generator = "Immutables")
  @Immutable
  public static final class Dataframe extends TSynonymSearch.Dataframe {
    private final Dataset<Row> inputDataset;
    private final ImmutableList<TSynonymSearch.SearchIndexConfig> searchIndexConfigs;
    private final int resultLimit;

    private Dataframe(
        Dataset<Row> inputDataset,
        Iterable<? extends TSynonymSearch.SearchIndexConfig> searchIndexConfigs) {
      this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
      this.searchIndexConfigs = ImmutableList.copyOf(searchIndexConfigs);
      this.resultLimit = super.resultLimit();
    }

    private Dataframe(Builder builder) {
      this.inputDataset = builder.inputDataset;
      this.searchIndexConfigs = builder.searchIndexConfigs.build();
      this.resultLimit = builder.resultLimitIsSet()
          ? builder.resultLimit
          : super.resultLimit();
    }

    private Dataframe(
        Dataset<Row> inputDataset,
        ImmutableList<TSynonymSearch.SearchIndexConfig> searchIndexConfigs,
        int resultLimit) {
      this.inputDataset = inputDataset;
      this.searchIndexConfigs = searchIndexConfigs;
      this.resultLimit = resultLimit;
    }

    /**
     * @return The value of the {@code inputDataset} attribute
     */
    @Override
    public Dataset<Row> inputDataset() {
      return inputDataset;
    }

    /**
     * @return The value of the {@code searchIndexConfigs} attribute
     */
    @Override
    public ImmutableList<TSynonymSearch.SearchIndexConfig> searchIndexConfigs() {
      return searchIndexConfigs;
    }

    /**
     * @return The value of the {@code resultLimit} attribute
     */
    @Override
    public int resultLimit() {
      return resultLimit;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TSynonymSearch.Dataframe#inputDataset() inputDataset} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for inputDataset
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withInputDataset(Dataset<Row> value) {
      if (this.inputDataset == value) return this;
      Dataset<Row> newValue = Objects.requireNonNull(value, "inputDataset");
      return new Dataframe(newValue, this.searchIndexConfigs, this.resultLimit);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TSynonymSearch.Dataframe#searchIndexConfigs() searchIndexConfigs}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final Dataframe withSearchIndexConfigs(TSynonymSearch.SearchIndexConfig... elements) {
      ImmutableList<TSynonymSearch.SearchIndexConfig> newValue = ImmutableList.copyOf(elements);
      return new Dataframe(this.inputDataset, newValue, this.resultLimit);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TSynonymSearch.Dataframe#searchIndexConfigs() searchIndexConfigs}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of searchIndexConfigs elements to set
     * @return A modified copy of {@code this} object
     */
    public final Dataframe withSearchIndexConfigs(Iterable<? extends TSynonymSearch.SearchIndexConfig> elements) {
      if (this.searchIndexConfigs == elements) return this;
      ImmutableList<TSynonymSearch.SearchIndexConfig> newValue = ImmutableList.copyOf(elements);
      return new Dataframe(this.inputDataset, newValue, this.resultLimit);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TSynonymSearch.Dataframe#resultLimit() resultLimit} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for resultLimit
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withResultLimit(int value) {
      if (this.resultLimit == value) return this;
      return new Dataframe(this.inputDataset, this.searchIndexConfigs, value);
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
          && searchIndexConfigs.equals(another.searchIndexConfigs)
          && resultLimit == another.resultLimit;
    }

    /**
     * Computes a hash code from attributes: {@code inputDataset}, {@code searchIndexConfigs}, {@code resultLimit}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + inputDataset.hashCode();
      h += (h << 5) + searchIndexConfigs.hashCode();
      h += (h << 5) + resultLimit;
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
          .add("searchIndexConfigs", searchIndexConfigs)
          .add("resultLimit", resultLimit)
          .toString();
    }

    private transient volatile long lazyInitBitmap;

    private static final long RESULT_LAZY_INIT_BIT = 0x1L;
    private transient Dataset<Row> result;

    /**
     * @return The lazy value of {@code result} attribute
     */
    @Override
    public Dataset<Row> getResult() {
      if ((lazyInitBitmap & RESULT_LAZY_INIT_BIT) == 0) {
        synchronized(this) {
          if ((lazyInitBitmap & RESULT_LAZY_INIT_BIT) == 0) {
            this.result = Objects.requireNonNull(super.getResult(), "result");
            lazyInitBitmap |= RESULT_LAZY_INIT_BIT;
          }
        }
      }
      return result;
    }

    private static final long REJECTED_DATASET_LAZY_INIT_BIT = 0x2L;
    private transient Dataset<Row> rejectedDataset;

    /**
     * @return The lazy value of {@code rejectedDataset} attribute
     */
    @Override
    public Dataset<Row> getRejectedDataset() {
      if ((lazyInitBitmap & REJECTED_DATASET_LAZY_INIT_BIT) == 0) {
        synchronized(this) {
          if ((lazyInitBitmap & REJECTED_DATASET_LAZY_INIT_BIT) == 0) {
            this.rejectedDataset = Objects.requireNonNull(super.getRejectedDataset(), "rejectedDataset");
            lazyInitBitmap |= REJECTED_DATASET_LAZY_INIT_BIT;
          }
        }
      }
      return rejectedDataset;
    }

    /**
     * Construct a new immutable {@code Dataframe} instance.
   * @param inputDataset The value for the {@code inputDataset} attribute 
   * @param searchIndexConfigs The value for the {@code searchIndexConfigs} attribute 
     * @return An immutable Dataframe instance
     */
    public static Dataframe of(Dataset<Row> inputDataset, List<TSynonymSearch.SearchIndexConfig> searchIndexConfigs) {
      return of(inputDataset, (Iterable<? extends TSynonymSearch.SearchIndexConfig>) searchIndexConfigs);
    }

    /**
     * Construct a new immutable {@code Dataframe} instance.
   * @param inputDataset The value for the {@code inputDataset} attribute 
   * @param searchIndexConfigs The value for the {@code searchIndexConfigs} attribute 
     * @return An immutable Dataframe instance
     */
    public static Dataframe of(Dataset<Row> inputDataset, Iterable<? extends TSynonymSearch.SearchIndexConfig> searchIndexConfigs) {
      return new Dataframe(inputDataset, searchIndexConfigs);
    }

    /**
     * Creates an immutable copy of a {@link TSynonymSearch.Dataframe} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable Dataframe instance
     */
    public static Dataframe copyOf(TSynonymSearch.Dataframe instance) {
      if (instance instanceof Dataframe) {
        return (Dataframe) instance;
      }
      return Dataframe.builder()
          .from(instance)
          .build();
    }

    /**
     * Creates a builder for {@link ImmutableTSynonymSearch.Dataframe Dataframe}.
     * <pre>
     * ImmutableTSynonymSearch.Dataframe.builder()
     *    .inputDataset(org.apache.spark.sql.Dataset&amp;lt;org.apache.spark.sql.Row&amp;gt;) // required {@link TSynonymSearch.Dataframe#inputDataset() inputDataset}
     *    .addSearchIndexConfigs|addAllSearchIndexConfigs(org.talend.dq.structuredstreaming.standardization.TSynonymSearch.SearchIndexConfig) // {@link TSynonymSearch.Dataframe#searchIndexConfigs() searchIndexConfigs} elements
     *    .resultLimit(int) // optional {@link TSynonymSearch.Dataframe#resultLimit() resultLimit}
     *    .build();
     * </pre>
     * @return A new Dataframe builder
     */
    public static Builder builder() {
      return new Builder();
    }

    /**
     * Builds instances of type {@link ImmutableTSynonymSearch.Dataframe Dataframe}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "TSynonymSearch.Dataframe", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
      private static final long INIT_BIT_INPUT_DATASET = 0x1L;
      private static final long OPT_BIT_RESULT_LIMIT = 0x1L;
      private long initBits = 0x1L;
      private long optBits;

      private @Nullable Dataset<Row> inputDataset;
      private ImmutableList.Builder<TSynonymSearch.SearchIndexConfig> searchIndexConfigs = ImmutableList.builder();
      private int resultLimit;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code Dataframe} instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from(TSynonymSearch.Dataframe instance) {
        Objects.requireNonNull(instance, "instance");
        inputDataset(instance.inputDataset());
        addAllSearchIndexConfigs(instance.searchIndexConfigs());
        resultLimit(instance.resultLimit());
        return this;
      }

      /**
       * Initializes the value for the {@link TSynonymSearch.Dataframe#inputDataset() inputDataset} attribute.
       * @param inputDataset The value for inputDataset 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder inputDataset(Dataset<Row> inputDataset) {
        this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
        initBits &= ~INIT_BIT_INPUT_DATASET;
        return this;
      }

      /**
       * Adds one element to {@link TSynonymSearch.Dataframe#searchIndexConfigs() searchIndexConfigs} list.
       * @param element A searchIndexConfigs element
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addSearchIndexConfigs(TSynonymSearch.SearchIndexConfig element) {
        this.searchIndexConfigs.add(element);
        return this;
      }

      /**
       * Adds elements to {@link TSynonymSearch.Dataframe#searchIndexConfigs() searchIndexConfigs} list.
       * @param elements An array of searchIndexConfigs elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addSearchIndexConfigs(TSynonymSearch.SearchIndexConfig... elements) {
        this.searchIndexConfigs.add(elements);
        return this;
      }


      /**
       * Sets or replaces all elements for {@link TSynonymSearch.Dataframe#searchIndexConfigs() searchIndexConfigs} list.
       * @param elements An iterable of searchIndexConfigs elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder searchIndexConfigs(Iterable<? extends TSynonymSearch.SearchIndexConfig> elements) {
        this.searchIndexConfigs = ImmutableList.builder();
        return addAllSearchIndexConfigs(elements);
      }

      /**
       * Adds elements to {@link TSynonymSearch.Dataframe#searchIndexConfigs() searchIndexConfigs} list.
       * @param elements An iterable of searchIndexConfigs elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addAllSearchIndexConfigs(Iterable<? extends TSynonymSearch.SearchIndexConfig> elements) {
        this.searchIndexConfigs.addAll(elements);
        return this;
      }

      /**
       * Initializes the value for the {@link TSynonymSearch.Dataframe#resultLimit() resultLimit} attribute.
       * @param resultLimit The value for resultLimit 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder resultLimit(int resultLimit) {
        this.resultLimit = resultLimit;
        optBits |= OPT_BIT_RESULT_LIMIT;
        return this;
      }

      /**
       * Builds a new {@link ImmutableTSynonymSearch.Dataframe Dataframe}.
       * @return An immutable instance of Dataframe
       * @throws java.lang.IllegalStateException if any required attributes are missing
       */
      public Dataframe build() {
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new Dataframe(this);
      }

      private boolean resultLimitIsSet() {
        return (optBits & OPT_BIT_RESULT_LIMIT) != 0;
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_INPUT_DATASET) != 0) attributes.add("inputDataset");
        return "Cannot build Dataframe, some of required attributes are not set " + attributes;
      }
    }
  }
}
