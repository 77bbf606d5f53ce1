package org.talend.dq.structuredstreaming.standardization;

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
@Generated(from = "TVerifyEmail", generator = "Immutables")
public final class ImmutableTVerifyEmail {
  private ImmutableTVerifyEmail() {}

  /**
   * Immutable implementation of {@link TVerifyEmail.Dataframe}.
   * <p>
   * Use the static factory method to create immutable instances:
   * {@code ImmutableTVerifyEmail.Dataframe.of()}.
   */
  @Generated(from = "TVerifyEmail.Dataframe", generator = "Immutables")
  @Immutable
  public static final class Dataframe
      extends TVerifyEmail.Dataframe {
    private final Dataset<Row> inputDataset;
    private final String emailColumn;
    private final boolean useRegularExpression;
    private final String completeRegex;
    private final boolean useShort;
    private final boolean useColumn;
    private final boolean caseSensitive;
    private final String localRegexPart;
    private final String localShortPart;
    private final boolean checkTLDs;
    private final ImmutableList<String> additionalTLDs;
    private final boolean blocklistDomains;
    private final ImmutableList<String> domainsList;
    private final String columnFirstName;
    private final String columnLastName;
    private final int nFirstOfFirst;
    private final int nLastOfFirst;
    private final int nFirstOfLast;
    private final int nLastOfLast;
    private final String separator;
    private final String useCharCase;
    private static final byte STAGE_INITIALIZING = -1;
    private static final byte STAGE_UNINITIALIZED = 0;
    private static final byte STAGE_INITIALIZED = 1;

    private Dataframe(Dataset<Row> inputDataset, String emailColumn) {
      this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
      this.emailColumn = Objects.requireNonNull(emailColumn, "emailColumn");
      this.useRegularExpression = initShim.useRegularExpression();
      this.completeRegex = initShim.completeRegex();
      this.useShort = initShim.useShort();
      this.useColumn = initShim.useColumn();
      this.caseSensitive = initShim.caseSensitive();
      this.localRegexPart = initShim.localRegexPart();
      this.localShortPart = initShim.localShortPart();
      this.checkTLDs = initShim.checkTLDs();
      this.additionalTLDs = initShim.additionalTLDs();
      this.blocklistDomains = initShim.blocklistDomains();
      this.domainsList = initShim.domainsList();
      this.columnFirstName = initShim.columnFirstName();
      this.columnLastName = initShim.columnLastName();
      this.nFirstOfFirst = initShim.nFirstOfFirst();
      this.nLastOfFirst = initShim.nLastOfFirst();
      this.nFirstOfLast = initShim.nFirstOfLast();
      this.nLastOfLast = initShim.nLastOfLast();
      this.separator = initShim.separator();
      this.useCharCase = initShim.useCharCase();
      this.initShim = null;
    }

    private Dataframe(Builder builder) {
      this.inputDataset = builder.inputDataset;
      this.emailColumn = builder.emailColumn;
      if (builder.useRegularExpressionIsSet()) {
        initShim.useRegularExpression(builder.useRegularExpression);
      }
      if (builder.completeRegex != null) {
        initShim.completeRegex(builder.completeRegex);
      }
      if (builder.useShortIsSet()) {
        initShim.useShort(builder.useShort);
      }
      if (builder.useColumnIsSet()) {
        initShim.useColumn(builder.useColumn);
      }
      if (builder.caseSensitiveIsSet()) {
        initShim.caseSensitive(builder.caseSensitive);
      }
      if (builder.localRegexPart != null) {
        initShim.localRegexPart(builder.localRegexPart);
      }
      if (builder.localShortPart != null) {
        initShim.localShortPart(builder.localShortPart);
      }
      if (builder.checkTLDsIsSet()) {
        initShim.checkTLDs(builder.checkTLDs);
      }
      if (builder.additionalTLDsIsSet()) {
        initShim.additionalTLDs(builder.additionalTLDs.build());
      }
      if (builder.blocklistDomainsIsSet()) {
        initShim.blocklistDomains(builder.blocklistDomains);
      }
      if (builder.domainsListIsSet()) {
        initShim.domainsList(builder.domainsList.build());
      }
      if (builder.columnFirstName != null) {
        initShim.columnFirstName(builder.columnFirstName);
      }
      if (builder.columnLastName != null) {
        initShim.columnLastName(builder.columnLastName);
      }
      if (builder.nFirstOfFirstIsSet()) {
        initShim.nFirstOfFirst(builder.nFirstOfFirst);
      }
      if (builder.nLastOfFirstIsSet()) {
        initShim.nLastOfFirst(builder.nLastOfFirst);
      }
      if (builder.nFirstOfLastIsSet()) {
        initShim.nFirstOfLast(builder.nFirstOfLast);
      }
      if (builder.nLastOfLastIsSet()) {
        initShim.nLastOfLast(builder.nLastOfLast);
      }
      if (builder.separator != null) {
        initShim.separator(builder.separator);
      }
      if (builder.useCharCase != null) {
        initShim.useCharCase(builder.useCharCase);
      }
      this.useRegularExpression = initShim.useRegularExpression();
      this.completeRegex = initShim.completeRegex();
      this.useShort = initShim.useShort();
      this.useColumn = initShim.useColumn();
      this.caseSensitive = initShim.caseSensitive();
      this.localRegexPart = initShim.localRegexPart();
      this.localShortPart = initShim.localShortPart();
      this.checkTLDs = initShim.checkTLDs();
      this.additionalTLDs = initShim.additionalTLDs();
      this.blocklistDomains = initShim.blocklistDomains();
      this.domainsList = initShim.domainsList();
      this.columnFirstName = initShim.columnFirstName();
      this.columnLastName = initShim.columnLastName();
      this.nFirstOfFirst = initShim.nFirstOfFirst();
      this.nLastOfFirst = initShim.nLastOfFirst();
      this.nFirstOfLast = initShim.nFirstOfLast();
      this.nLastOfLast = initShim.nLastOfLast();
      this.separator = initShim.separator();
      this.useCharCase = initShim.useCharCase();
      this.initShim = null;
    }

    private Dataframe(
        Dataset<Row> inputDataset,
        String emailColumn,
        boolean useRegularExpression,
        String completeRegex,
        boolean useShort,
        boolean useColumn,
        boolean caseSensitive,
        String localRegexPart,
        String localShortPart,
        boolean checkTLDs,
        ImmutableList<String> additionalTLDs,
        boolean blocklistDomains,
        ImmutableList<String> domainsList,
        String columnFirstName,
        String columnLastName,
        int nFirstOfFirst,
        int nLastOfFirst,
        int nFirstOfLast,
        int nLastOfLast,
        String separator,
        String useCharCase) {
      this.inputDataset = inputDataset;
      this.emailColumn = emailColumn;
      this.useRegularExpression = useRegularExpression;
      this.completeRegex = completeRegex;
      this.useShort = useShort;
      this.useColumn = useColumn;
      this.caseSensitive = caseSensitive;
      this.localRegexPart = localRegexPart;
      this.localShortPart = localShortPart;
      this.checkTLDs = checkTLDs;
      this.additionalTLDs = additionalTLDs;
      this.blocklistDomains = blocklistDomains;
      this.domainsList = domainsList;
      this.columnFirstName = columnFirstName;
      this.columnLastName = columnLastName;
      this.nFirstOfFirst = nFirstOfFirst;
      this.nLastOfFirst = nLastOfFirst;
      this.nFirstOfLast = nFirstOfLast;
      this.nLastOfLast = nLastOfLast;
      this.separator = separator;
      this.useCharCase = useCharCase;
      this.initShim = null;
    }

    @Generated(from = "TVerifyEmail.Dataframe", generator = "Immutables")
    private final class InitShim {
      private byte useRegularExpressionBuildStage = STAGE_UNINITIALIZED;
      private boolean useRegularExpression;

      boolean useRegularExpression() {
        if (useRegularExpressionBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (useRegularExpressionBuildStage == STAGE_UNINITIALIZED) {
          useRegularExpressionBuildStage = STAGE_INITIALIZING;
          this.useRegularExpression = Dataframe.super.useRegularExpression();
          useRegularExpressionBuildStage = STAGE_INITIALIZED;
        }
        return this.useRegularExpression;
      }

      void useRegularExpression(boolean useRegularExpression) {
        this.useRegularExpression = useRegularExpression;
        useRegularExpressionBuildStage = STAGE_INITIALIZED;
      }

      private byte completeRegexBuildStage = STAGE_UNINITIALIZED;
      private String completeRegex;

      String completeRegex() {
        if (completeRegexBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (completeRegexBuildStage == STAGE_UNINITIALIZED) {
          completeRegexBuildStage = STAGE_INITIALIZING;
          this.completeRegex = Objects.requireNonNull(Dataframe.super.completeRegex(), "completeRegex");
          completeRegexBuildStage = STAGE_INITIALIZED;
        }
        return this.completeRegex;
      }

      void completeRegex(String completeRegex) {
        this.completeRegex = completeRegex;
        completeRegexBuildStage = STAGE_INITIALIZED;
      }

      private byte useShortBuildStage = STAGE_UNINITIALIZED;
      private boolean useShort;

      boolean useShort() {
        if (useShortBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (useShortBuildStage == STAGE_UNINITIALIZED) {
          useShortBuildStage = STAGE_INITIALIZING;
          this.useShort = Dataframe.super.useShort();
          useShortBuildStage = STAGE_INITIALIZED;
        }
        return this.useShort;
      }

      void useShort(boolean useShort) {
        this.useShort = useShort;
        useShortBuildStage = STAGE_INITIALIZED;
      }

      private byte useColumnBuildStage = STAGE_UNINITIALIZED;
      private boolean useColumn;

      boolean useColumn() {
        if (useColumnBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (useColumnBuildStage == STAGE_UNINITIALIZED) {
          useColumnBuildStage = STAGE_INITIALIZING;
          this.useColumn = Dataframe.super.useColumn();
          useColumnBuildStage = STAGE_INITIALIZED;
        }
        return this.useColumn;
      }

      void useColumn(boolean useColumn) {
        this.useColumn = useColumn;
        useColumnBuildStage = STAGE_INITIALIZED;
      }

      private byte caseSensitiveBuildStage = STAGE_UNINITIALIZED;
      private boolean caseSensitive;

      boolean caseSensitive() {
        if (caseSensitiveBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (caseSensitiveBuildStage == STAGE_UNINITIALIZED) {
          caseSensitiveBuildStage = STAGE_INITIALIZING;
          this.caseSensitive = Dataframe.super.caseSensitive();
          caseSensitiveBuildStage = STAGE_INITIALIZED;
        }
        return this.caseSensitive;
      }

      void caseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
        caseSensitiveBuildStage = STAGE_INITIALIZED;
      }

      private byte localRegexPartBuildStage = STAGE_UNINITIALIZED;
      private String localRegexPart;

      String localRegexPart() {
        if (localRegexPartBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (localRegexPartBuildStage == STAGE_UNINITIALIZED) {
          localRegexPartBuildStage = STAGE_INITIALIZING;
          this.localRegexPart = Objects.requireNonNull(Dataframe.super.localRegexPart(), "localRegexPart");
          localRegexPartBuildStage = STAGE_INITIALIZED;
        }
        return this.localRegexPart;
      }

      void localRegexPart(String localRegexPart) {
        this.localRegexPart = localRegexPart;
        localRegexPartBuildStage = STAGE_INITIALIZED;
      }

      private byte localShortPartBuildStage = STAGE_UNINITIALIZED;
      private String localShortPart;

      String localShortPart() {
        if (localShortPartBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (localShortPartBuildStage == STAGE_UNINITIALIZED) {
          localShortPartBuildStage = STAGE_INITIALIZING;
          this.localShortPart = Objects.requireNonNull(Dataframe.super.localShortPart(), "localShortPart");
          localShortPartBuildStage = STAGE_INITIALIZED;
        }
        return this.localShortPart;
      }

      void localShortPart(String localShortPart) {
        this.localShortPart = localShortPart;
        localShortPartBuildStage = STAGE_INITIALIZED;
      }

      private byte checkTLDsBuildStage = STAGE_UNINITIALIZED;
      private boolean checkTLDs;

      boolean checkTLDs() {
        if (checkTLDsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (checkTLDsBuildStage == STAGE_UNINITIALIZED) {
          checkTLDsBuildStage = STAGE_INITIALIZING;
          this.checkTLDs = Dataframe.super.checkTLDs();
          checkTLDsBuildStage = STAGE_INITIALIZED;
        }
        return this.checkTLDs;
      }

      void checkTLDs(boolean checkTLDs) {
        this.checkTLDs = checkTLDs;
        checkTLDsBuildStage = STAGE_INITIALIZED;
      }

      private byte additionalTLDsBuildStage = STAGE_UNINITIALIZED;
      private ImmutableList<String> additionalTLDs;

      ImmutableList<String> additionalTLDs() {
        if (additionalTLDsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (additionalTLDsBuildStage == STAGE_UNINITIALIZED) {
          additionalTLDsBuildStage = STAGE_INITIALIZING;
          this.additionalTLDs = ImmutableList.copyOf(Dataframe.super.additionalTLDs());
          additionalTLDsBuildStage = STAGE_INITIALIZED;
        }
        return this.additionalTLDs;
      }

      void additionalTLDs(ImmutableList<String> additionalTLDs) {
        this.additionalTLDs = additionalTLDs;
        additionalTLDsBuildStage = STAGE_INITIALIZED;
      }

      private byte blocklistDomainsBuildStage = STAGE_UNINITIALIZED;
      private boolean blocklistDomains;

      boolean blocklistDomains() {
        if (blocklistDomainsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (blocklistDomainsBuildStage == STAGE_UNINITIALIZED) {
          blocklistDomainsBuildStage = STAGE_INITIALIZING;
          this.blocklistDomains = Dataframe.super.blocklistDomains();
          blocklistDomainsBuildStage = STAGE_INITIALIZED;
        }
        return this.blocklistDomains;
      }

      void blocklistDomains(boolean blocklistDomains) {
        this.blocklistDomains = blocklistDomains;
        blocklistDomainsBuildStage = STAGE_INITIALIZED;
      }

      private byte domainsListBuildStage = STAGE_UNINITIALIZED;
      private ImmutableList<String> domainsList;

      ImmutableList<String> domainsList() {
        if (domainsListBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (domainsListBuildStage == STAGE_UNINITIALIZED) {
          domainsListBuildStage = STAGE_INITIALIZING;
          this.domainsList = ImmutableList.copyOf(Dataframe.super.domainsList());
          domainsListBuildStage = STAGE_INITIALIZED;
        }
        return this.domainsList;
      }

      void domainsList(ImmutableList<String> domainsList) {
        this.domainsList = domainsList;
        domainsListBuildStage = STAGE_INITIALIZED;
      }

      private byte columnFirstNameBuildStage = STAGE_UNINITIALIZED;
      private String columnFirstName;

      String columnFirstName() {
        if (columnFirstNameBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (columnFirstNameBuildStage == STAGE_UNINITIALIZED) {
          columnFirstNameBuildStage = STAGE_INITIALIZING;
          this.columnFirstName = Objects.requireNonNull(Dataframe.super.columnFirstName(), "columnFirstName");
          columnFirstNameBuildStage = STAGE_INITIALIZED;
        }
        return this.columnFirstName;
      }

      void columnFirstName(String columnFirstName) {
        this.columnFirstName = columnFirstName;
        columnFirstNameBuildStage = STAGE_INITIALIZED;
      }

      private byte columnLastNameBuildStage = STAGE_UNINITIALIZED;
      private String columnLastName;

      String columnLastName() {
        if (columnLastNameBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (columnLastNameBuildStage == STAGE_UNINITIALIZED) {
          columnLastNameBuildStage = STAGE_INITIALIZING;
          this.columnLastName = Objects.requireNonNull(Dataframe.super.columnLastName(), "columnLastName");
          columnLastNameBuildStage = STAGE_INITIALIZED;
        }
        return this.columnLastName;
      }

      void columnLastName(String columnLastName) {
        this.columnLastName = columnLastName;
        columnLastNameBuildStage = STAGE_INITIALIZED;
      }

      private byte nFirstOfFirstBuildStage = STAGE_UNINITIALIZED;
      private int nFirstOfFirst;

      int nFirstOfFirst() {
        if (nFirstOfFirstBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (nFirstOfFirstBuildStage == STAGE_UNINITIALIZED) {
          nFirstOfFirstBuildStage = STAGE_INITIALIZING;
          this.nFirstOfFirst = Dataframe.super.nFirstOfFirst();
          nFirstOfFirstBuildStage = STAGE_INITIALIZED;
        }
        return this.nFirstOfFirst;
      }

      void nFirstOfFirst(int nFirstOfFirst) {
        this.nFirstOfFirst = nFirstOfFirst;
        nFirstOfFirstBuildStage = STAGE_INITIALIZED;
      }

      private byte nLastOfFirstBuildStage = STAGE_UNINITIALIZED;
      private int nLastOfFirst;

      int nLastOfFirst() {
        if (nLastOfFirstBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (nLastOfFirstBuildStage == STAGE_UNINITIALIZED) {
          nLastOfFirstBuildStage = STAGE_INITIALIZING;
          this.nLastOfFirst = Dataframe.super.nLastOfFirst();
          nLastOfFirstBuildStage = STAGE_INITIALIZED;
        }
        return this.nLastOfFirst;
      }

      void nLastOfFirst(int nLastOfFirst) {
        this.nLastOfFirst = nLastOfFirst;
        nLastOfFirstBuildStage = STAGE_INITIALIZED;
      }

      private byte nFirstOfLastBuildStage = STAGE_UNINITIALIZED;
      private int nFirstOfLast;

      int nFirstOfLast() {
        if (nFirstOfLastBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (nFirstOfLastBuildStage == STAGE_UNINITIALIZED) {
          nFirstOfLastBuildStage = STAGE_INITIALIZING;
          this.nFirstOfLast = Dataframe.super.nFirstOfLast();
          nFirstOfLastBuildStage = STAGE_INITIALIZED;
        }
        return this.nFirstOfLast;
      }

      void nFirstOfLast(int nFirstOfLast) {
        this.nFirstOfLast = nFirstOfLast;
        nFirstOfLastBuildStage = STAGE_INITIALIZED;
      }

      private byte nLastOfLastBuildStage = STAGE_UNINITIALIZED;
      private int nLastOfLast;

      int nLastOfLast() {
        if (nLastOfLastBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (nLastOfLastBuildStage == STAGE_UNINITIALIZED) {
          nLastOfLastBuildStage = STAGE_INITIALIZING;
          this.nLastOfLast = Dataframe.super.nLastOfLast();
          nLastOfLastBuildStage = STAGE_INITIALIZED;
        }
        return this.nLastOfLast;
      }

      void nLastOfLast(int nLastOfLast) {
        this.nLastOfLast = nLastOfLast;
        nLastOfLastBuildStage = STAGE_INITIALIZED;
      }

      private byte separatorBuildStage = STAGE_UNINITIALIZED;
      private String separator;

      String separator() {
        if (separatorBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (separatorBuildStage == STAGE_UNINITIALIZED) {
          separatorBuildStage = STAGE_INITIALIZING;
          this.separator = Objects.requireNonNull(Dataframe.super.separator(), "separator");
          separatorBuildStage = STAGE_INITIALIZED;
        }
        return this.separator;
      }

      void separator(String separator) {
        this.separator = separator;
        separatorBuildStage = STAGE_INITIALIZED;
      }

      private byte useCharCaseBuildStage = STAGE_UNINITIALIZED;
      private String useCharCase;

      String useCharCase() {
        if (useCharCaseBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (useCharCaseBuildStage == STAGE_UNINITIALIZED) {
          useCharCaseBuildStage = STAGE_INITIALIZING;
          this.useCharCase = Objects.requireNonNull(Dataframe.super.useCharCase(), "useCharCase");
          useCharCaseBuildStage = STAGE_INITIALIZED;
        }
        return this.useCharCase;
      }

      void useCharCase(String useCharCase) {
        this.useCharCase = useCharCase;
        useCharCaseBuildStage = STAGE_INITIALIZED;
      }

      private String formatInitCycleMessage() {
        List<String> attributes = new ArrayList<>();
        if (useRegularExpressionBuildStage == STAGE_INITIALIZING) attributes.add("useRegularExpression");
        if (completeRegexBuildStage == STAGE_INITIALIZING) attributes.add("completeRegex");
        if (useShortBuildStage == STAGE_INITIALIZING) attributes.add("useShort");
        if (useColumnBuildStage == STAGE_INITIALIZING) attributes.add("useColumn");
        if (caseSensitiveBuildStage == STAGE_INITIALIZING) attributes.add("caseSensitive");
        if (localRegexPartBuildStage == STAGE_INITIALIZING) attributes.add("localRegexPart");
        if (localShortPartBuildStage == STAGE_INITIALIZING) attributes.add("localShortPart");
        if (checkTLDsBuildStage == STAGE_INITIALIZING) attributes.add("checkTLDs");
        if (additionalTLDsBuildStage == STAGE_INITIALIZING) attributes.add("additionalTLDs");
        if (blocklistDomainsBuildStage == STAGE_INITIALIZING) attributes.add("blocklistDomains");
        if (domainsListBuildStage == STAGE_INITIALIZING) attributes.add("domainsList");
        if (columnFirstNameBuildStage == STAGE_INITIALIZING) attributes.add("columnFirstName");
        if (columnLastNameBuildStage == STAGE_INITIALIZING) attributes.add("columnLastName");
        if (nFirstOfFirstBuildStage == STAGE_INITIALIZING) attributes.add("nFirstOfFirst");
        if (nLastOfFirstBuildStage == STAGE_INITIALIZING) attributes.add("nLastOfFirst");
        if (nFirstOfLastBuildStage == STAGE_INITIALIZING) attributes.add("nFirstOfLast");
        if (nLastOfLastBuildStage == STAGE_INITIALIZING) attributes.add("nLastOfLast");
        if (separatorBuildStage == STAGE_INITIALIZING) attributes.add("separator");
        if (useCharCaseBuildStage == STAGE_INITIALIZING) attributes.add("useCharCase");
        return "Cannot build Dataframe, attribute initializers form cycle " + attributes;
      }
    }

    private transient volatile InitShim initShim = new InitShim();
    private transient volatile long lazyInitBitmap;
    private static final long LAZY_BIT_result = 0x1L;
    private transient Dataset<Row> result;

    /**
     * The Spark Dataset on which the validation will be performed.
     * <br>If the dataset contains a String column with the {@link #emailColumn()} name, then this String column should contain the emails to validate.
     * This dataset must have been read <b>from a streaming</b> source.
     * @return dataset containing the data to validate in emailColumn
     */
    @Override
    public Dataset<Row> inputDataset() {
      return inputDataset;
    }

    /**
     * Name of the String column containing the emails to validate.
     * @return name of the String column containing the emails to validate
     */
    @Override
    public String emailColumn() {
      return emailColumn;
    }

    /**
     * True if the validation of local and domain part should be considered as regular expressions
     * False if they are basic Strings.
     * @return useRegularExpression
     */
    @Override
    public boolean useRegularExpression() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.useRegularExpression()
          : this.useRegularExpression;
    }

    /**
     * The regex which will be used to validate the complete emails.
     * @return completeRegex
     */
    @Override
    public String completeRegex() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.completeRegex()
          : this.completeRegex;
    }

    /**
     * False if the entire email should be considered, including the domain part.
     * True if only the local (first) part should be considered.
     * @return useShort
     */
    @Override
    public boolean useShort() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.useShort()
          : this.useShort;
    }

    /**
     * False if the data is to be read from the {@link #emailColumn()}.
     * @return useColumn
     */
    @Override
    public boolean useColumn() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.useColumn()
          : this.useColumn;
    }

    /**
     * In a short representation, the local part can be case-sensitive or not.
     * @return caseSensitive
     */
    @Override
    public boolean caseSensitive() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.caseSensitive()
          : this.caseSensitive;
    }

    /**
     * Local regex representing the local entire part (before the '@' symbol).
     * @return localRegexPart
     */
    @Override
    public String localRegexPart() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.localRegexPart()
          : this.localRegexPart;
    }

    /**
     * Local regex representing the local short part (before the first dot).
     * @return localShortPart
     */
    @Override
    public String localShortPart() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.localShortPart()
          : this.localShortPart;
    }

    /**
     * In case of short, we can check if tlds are valid
     * @return checkTLDs
     */
    @Override
    public boolean checkTLDs() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.checkTLDs()
          : this.checkTLDs;
    }

    /**
     * In case of short, we can add some tlds to the default list
     * @return additionalTLDs
     */
    @Override
    public ImmutableList<String> additionalTLDs() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.additionalTLDs()
          : this.additionalTLDs;
    }

    /**
     * In case of short, defines whether the {@link #domainsList()} is a blocklist or an allowlist.
     * @return blocklistDomains
     */
    @Override
    public boolean blocklistDomains() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.blocklistDomains()
          : this.blocklistDomains;
    }

    /**
     * List of domains to be blocklisted or allowlisted, depending on {@link #blocklistDomains()}
     * @return domainsList
     */
    @Override
    public ImmutableList<String> domainsList() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.domainsList()
          : this.domainsList;
    }

    /**
     * Name of the column containing the first name.
     * @return columnFirstName
     */
    @Override
    public String columnFirstName() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.columnFirstName()
          : this.columnFirstName;
    }

    /**
     * Name of the column containing the last name.
     * @return columnLastName
     */
    @Override
    public String columnLastName() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.columnLastName()
          : this.columnLastName;
    }

    @Override
    public int nFirstOfFirst() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.nFirstOfFirst()
          : this.nFirstOfFirst;
    }

    @Override
    public int nLastOfFirst() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.nLastOfFirst()
          : this.nLastOfFirst;
    }

    @Override
    public int nFirstOfLast() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.nFirstOfLast()
          : this.nFirstOfLast;
    }

    @Override
    public int nLastOfLast() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.nLastOfLast()
          : this.nLastOfLast;
    }

    @Override
    public String separator() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.separator()
          : this.separator;
    }

    /**
     * Option1: lower case
     * Option2: upper case
     * When complete is used, can remove case (option)
     * @return useCharCase
     */
    @Override
    public String useCharCase() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.useCharCase()
          : this.useCharCase;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#inputDataset() inputDataset} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for inputDataset
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withInputDataset(Dataset<Row> value) {
      if (this.inputDataset == value) return this;
      Dataset<Row> newValue = Objects.requireNonNull(value, "inputDataset");
      return new Dataframe(
          newValue,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#emailColumn() emailColumn} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for emailColumn
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withEmailColumn(String value) {
      String newValue = Objects.requireNonNull(value, "emailColumn");
      if (this.emailColumn.equals(newValue)) return this;
      return new Dataframe(
          this.inputDataset,
          newValue,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#useRegularExpression() useRegularExpression} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for useRegularExpression
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withUseRegularExpression(boolean value) {
      if (this.useRegularExpression == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          value,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#completeRegex() completeRegex} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for completeRegex
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withCompleteRegex(String value) {
      String newValue = Objects.requireNonNull(value, "completeRegex");
      if (this.completeRegex.equals(newValue)) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          newValue,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#useShort() useShort} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for useShort
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withUseShort(boolean value) {
      if (this.useShort == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          value,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#useColumn() useColumn} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for useColumn
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withUseColumn(boolean value) {
      if (this.useColumn == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          value,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#caseSensitive() caseSensitive} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for caseSensitive
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withCaseSensitive(boolean value) {
      if (this.caseSensitive == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          value,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#localRegexPart() localRegexPart} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for localRegexPart
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withLocalRegexPart(String value) {
      String newValue = Objects.requireNonNull(value, "localRegexPart");
      if (this.localRegexPart.equals(newValue)) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          newValue,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#localShortPart() localShortPart} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for localShortPart
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withLocalShortPart(String value) {
      String newValue = Objects.requireNonNull(value, "localShortPart");
      if (this.localShortPart.equals(newValue)) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          newValue,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#checkTLDs() checkTLDs} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for checkTLDs
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withCheckTLDs(boolean value) {
      if (this.checkTLDs == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          value,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TVerifyEmail.Dataframe#additionalTLDs() additionalTLDs}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final Dataframe withAdditionalTLDs(String... elements) {
      ImmutableList<String> newValue = ImmutableList.copyOf(elements);
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          newValue,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TVerifyEmail.Dataframe#additionalTLDs() additionalTLDs}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of additionalTLDs elements to set
     * @return A modified copy of {@code this} object
     */
    public final Dataframe withAdditionalTLDs(Iterable<String> elements) {
      if (this.additionalTLDs == elements) return this;
      ImmutableList<String> newValue = ImmutableList.copyOf(elements);
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          newValue,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#blocklistDomains() blocklistDomains} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for blocklistDomains
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withBlocklistDomains(boolean value) {
      if (this.blocklistDomains == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          value,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TVerifyEmail.Dataframe#domainsList() domainsList}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final Dataframe withDomainsList(String... elements) {
      ImmutableList<String> newValue = ImmutableList.copyOf(elements);
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          newValue,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TVerifyEmail.Dataframe#domainsList() domainsList}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of domainsList elements to set
     * @return A modified copy of {@code this} object
     */
    public final Dataframe withDomainsList(Iterable<String> elements) {
      if (this.domainsList == elements) return this;
      ImmutableList<String> newValue = ImmutableList.copyOf(elements);
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          newValue,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#columnFirstName() columnFirstName} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for columnFirstName
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withColumnFirstName(String value) {
      String newValue = Objects.requireNonNull(value, "columnFirstName");
      if (this.columnFirstName.equals(newValue)) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          newValue,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#columnLastName() columnLastName} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for columnLastName
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withColumnLastName(String value) {
      String newValue = Objects.requireNonNull(value, "columnLastName");
      if (this.columnLastName.equals(newValue)) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          newValue,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#nFirstOfFirst() nFirstOfFirst} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for nFirstOfFirst
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withNFirstOfFirst(int value) {
      if (this.nFirstOfFirst == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          value,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#nLastOfFirst() nLastOfFirst} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for nLastOfFirst
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withNLastOfFirst(int value) {
      if (this.nLastOfFirst == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          value,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#nFirstOfLast() nFirstOfLast} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for nFirstOfLast
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withNFirstOfLast(int value) {
      if (this.nFirstOfLast == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          value,
          this.nLastOfLast,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#nLastOfLast() nLastOfLast} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for nLastOfLast
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withNLastOfLast(int value) {
      if (this.nLastOfLast == value) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          value,
          this.separator,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#separator() separator} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for separator
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withSeparator(String value) {
      String newValue = Objects.requireNonNull(value, "separator");
      if (this.separator.equals(newValue)) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          newValue,
          this.useCharCase);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TVerifyEmail.Dataframe#useCharCase() useCharCase} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for useCharCase
     * @return A modified copy of the {@code this} object
     */
    public final Dataframe withUseCharCase(String value) {
      String newValue = Objects.requireNonNull(value, "useCharCase");
      if (this.useCharCase.equals(newValue)) return this;
      return new Dataframe(
          this.inputDataset,
          this.emailColumn,
          this.useRegularExpression,
          this.completeRegex,
          this.useShort,
          this.useColumn,
          this.caseSensitive,
          this.localRegexPart,
          this.localShortPart,
          this.checkTLDs,
          this.additionalTLDs,
          this.blocklistDomains,
          this.domainsList,
          this.columnFirstName,
          this.columnLastName,
          this.nFirstOfFirst,
          this.nLastOfFirst,
          this.nFirstOfLast,
          this.nLastOfLast,
          this.separator,
          newValue);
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
          && emailColumn.equals(another.emailColumn)
          && useRegularExpression == another.useRegularExpression
          && completeRegex.equals(another.completeRegex)
          && useShort == another.useShort
          && useColumn == another.useColumn
          && caseSensitive == another.caseSensitive
          && localRegexPart.equals(another.localRegexPart)
          && localShortPart.equals(another.localShortPart)
          && checkTLDs == another.checkTLDs
          && additionalTLDs.equals(another.additionalTLDs)
          && blocklistDomains == another.blocklistDomains
          && domainsList.equals(another.domainsList)
          && columnFirstName.equals(another.columnFirstName)
          && columnLastName.equals(another.columnLastName)
          && nFirstOfFirst == another.nFirstOfFirst
          && nLastOfFirst == another.nLastOfFirst
          && nFirstOfLast == another.nFirstOfLast
          && nLastOfLast == another.nLastOfLast
          && separator.equals(another.separator)
          && useCharCase.equals(another.useCharCase);
    }

    /**
     * Computes a hash code from attributes: {@code inputDataset}, {@code emailColumn}, {@code useRegularExpression}, {@code completeRegex}, {@code useShort}, {@code useColumn}, {@code caseSensitive}, {@code localRegexPart}, {@code localShortPart}, {@code checkTLDs}, {@code additionalTLDs}, {@code blocklistDomains}, {@code domainsList}, {@code columnFirstName}, {@code columnLastName}, {@code nFirstOfFirst}, {@code nLastOfFirst}, {@code nFirstOfLast}, {@code nLastOfLast}, {@code separator}, {@code useCharCase}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + inputDataset.hashCode();
      h += (h << 5) + emailColumn.hashCode();
      h += (h << 5) + Booleans.hashCode(useRegularExpression);
      h += (h << 5) + completeRegex.hashCode();
      h += (h << 5) + Booleans.hashCode(useShort);
      h += (h << 5) + Booleans.hashCode(useColumn);
      h += (h << 5) + Booleans.hashCode(caseSensitive);
      h += (h << 5) + localRegexPart.hashCode();
      h += (h << 5) + localShortPart.hashCode();
      h += (h << 5) + Booleans.hashCode(checkTLDs);
      h += (h << 5) + additionalTLDs.hashCode();
      h += (h << 5) + Booleans.hashCode(blocklistDomains);
      h += (h << 5) + domainsList.hashCode();
      h += (h << 5) + columnFirstName.hashCode();
      h += (h << 5) + columnLastName.hashCode();
      h += (h << 5) + nFirstOfFirst;
      h += (h << 5) + nLastOfFirst;
      h += (h << 5) + nFirstOfLast;
      h += (h << 5) + nLastOfLast;
      h += (h << 5) + separator.hashCode();
      h += (h << 5) + useCharCase.hashCode();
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
          .add("emailColumn", emailColumn)
          .add("useRegularExpression", useRegularExpression)
          .add("completeRegex", completeRegex)
          .add("useShort", useShort)
          .add("useColumn", useColumn)
          .add("caseSensitive", caseSensitive)
          .add("localRegexPart", localRegexPart)
          .add("localShortPart", localShortPart)
          .add("checkTLDs", checkTLDs)
          .add("additionalTLDs", additionalTLDs)
          .add("blocklistDomains", blocklistDomains)
          .add("domainsList", domainsList)
          .add("columnFirstName", columnFirstName)
          .add("columnLastName", columnLastName)
          .add("nFirstOfFirst", nFirstOfFirst)
          .add("nLastOfFirst", nLastOfFirst)
          .add("nFirstOfLast", nFirstOfLast)
          .add("nLastOfLast", nLastOfLast)
          .add("separator", separator)
          .add("useCharCase", useCharCase)
          .toString();
    }

    /**
     * @return The lazily computed result value, computed once on first access
     */
    @Override
    public Dataset<Row> getResult() {
      if ((lazyInitBitmap & LAZY_BIT_result) == 0) {
        synchronized (this) {
          if ((lazyInitBitmap & LAZY_BIT_result) == 0) {
            result = Objects.requireNonNull(super.getResult(), "result");
            lazyInitBitmap |= LAZY_BIT_result;
          }
        }
      }
      return result;
    }

    /**
     * Construct a new immutable {@code Dataframe} instance.
     * @param inputDataset The value for the {@code inputDataset} attribute
     * @param emailColumn The value for the {@code emailColumn} attribute
     * @return An immutable Dataframe instance
     */
    public static Dataframe of(Dataset<Row> inputDataset, String emailColumn) {
      return new Dataframe(inputDataset, emailColumn);
    }

    /**
     * Creates an immutable copy of a {@link TVerifyEmail.Dataframe} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable Dataframe instance
     */
    public static Dataframe copyOf(TVerifyEmail.Dataframe instance) {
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

    /**
     * Builds instances of type {@link Dataframe Dataframe}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "TVerifyEmail.Dataframe", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
      private static final long INIT_BIT_INPUT_DATASET = 0x1L;
      private static final long INIT_BIT_EMAIL_COLUMN = 0x2L;
      private static final long OPT_BIT_USE_REGULAR_EXPRESSION = 0x1L;
      private static final long OPT_BIT_USE_SHORT = 0x2L;
      private static final long OPT_BIT_USE_COLUMN = 0x4L;
      private static final long OPT_BIT_CASE_SENSITIVE = 0x8L;
      private static final long OPT_BIT_CHECK_T_L_DS = 0x10L;
      private static final long OPT_BIT_ADDITIONAL_T_L_DS = 0x20L;
      private static final long OPT_BIT_BLOCKLIST_DOMAINS = 0x40L;
      private static final long OPT_BIT_DOMAINS_LIST = 0x80L;
      private static final long OPT_BIT_N_FIRST_OF_FIRST = 0x100L;
      private static final long OPT_BIT_N_LAST_OF_FIRST = 0x200L;
      private static final long OPT_BIT_N_FIRST_OF_LAST = 0x400L;
      private static final long OPT_BIT_N_LAST_OF_LAST = 0x800L;
      private long initBits = 0x3L;
      private long optBits;

      private @Nullable Dataset<Row> inputDataset;
      private @Nullable String emailColumn;
      private boolean useRegularExpression;
      private @Nullable String completeRegex;
      private boolean useShort;
      private boolean useColumn;
      private boolean caseSensitive;
      private @Nullable String localRegexPart;
      private @Nullable String localShortPart;
      private boolean checkTLDs;
      private ImmutableList.Builder<String> additionalTLDs = ImmutableList.builder();
      private boolean blocklistDomains;
      private ImmutableList.Builder<String> domainsList = ImmutableList.builder();
      private @Nullable String columnFirstName;
      private @Nullable String columnLastName;
      private int nFirstOfFirst;
      private int nLastOfFirst;
      private int nFirstOfLast;
      private int nLastOfLast;
      private @Nullable String separator;
      private @Nullable String useCharCase;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code TVerifyEmail.Dataframe} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * Collection elements and entries will be added, not replaced.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from(TVerifyEmail.Dataframe instance) {
        Objects.requireNonNull(instance, "instance");
        inputDataset(instance.inputDataset());
        emailColumn(instance.emailColumn());
        useRegularExpression(instance.useRegularExpression());
        completeRegex(instance.completeRegex());
        useShort(instance.useShort());
        useColumn(instance.useColumn());
        caseSensitive(instance.caseSensitive());
        localRegexPart(instance.localRegexPart());
        localShortPart(instance.localShortPart());
        checkTLDs(instance.checkTLDs());
        addAllAdditionalTLDs(instance.additionalTLDs());
        blocklistDomains(instance.blocklistDomains());
        addAllDomainsList(instance.domainsList());
        columnFirstName(instance.columnFirstName());
        columnLastName(instance.columnLastName());
        nFirstOfFirst(instance.nFirstOfFirst());
        nLastOfFirst(instance.nLastOfFirst());
        nFirstOfLast(instance.nFirstOfLast());
        nLastOfLast(instance.nLastOfLast());
        separator(instance.separator());
        useCharCase(instance.useCharCase());
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#inputDataset() inputDataset} attribute.
       * @param inputDataset The value for inputDataset 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder inputDataset(Dataset<Row> inputDataset) {
        this.inputDataset = Objects.requireNonNull(inputDataset, "inputDataset");
        initBits &= ~INIT_BIT_INPUT_DATASET;
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#emailColumn() emailColumn} attribute.
       * @param emailColumn The value for emailColumn 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder emailColumn(String emailColumn) {
        this.emailColumn = Objects.requireNonNull(emailColumn, "emailColumn");
        initBits &= ~INIT_BIT_EMAIL_COLUMN;
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#useRegularExpression() useRegularExpression} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#useRegularExpression() useRegularExpression}.
       * @param useRegularExpression The value for useRegularExpression 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder useRegularExpression(boolean useRegularExpression) {
        this.useRegularExpression = useRegularExpression;
        optBits |= OPT_BIT_USE_REGULAR_EXPRESSION;
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#completeRegex() completeRegex} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#completeRegex() completeRegex}.
       * @param completeRegex The value for completeRegex 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder completeRegex(String completeRegex) {
        this.completeRegex = Objects.requireNonNull(completeRegex, "completeRegex");
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#useShort() useShort} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#useShort() useShort}.
       * @param useShort The value for useShort 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder useShort(boolean useShort) {
        this.useShort = useShort;
        optBits |= OPT_BIT_USE_SHORT;
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#useColumn() useColumn} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#useColumn() useColumn}.
       * @param useColumn The value for useColumn 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder useColumn(boolean useColumn) {
        this.useColumn = useColumn;
        optBits |= OPT_BIT_USE_COLUMN;
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#caseSensitive() caseSensitive} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#caseSensitive() caseSensitive}.
       * @param caseSensitive The value for caseSensitive 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder caseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
        optBits |= OPT_BIT_CASE_SENSITIVE;
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#localRegexPart() localRegexPart} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#localRegexPart() localRegexPart}.
       * @param localRegexPart The value for localRegexPart 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder localRegexPart(String localRegexPart) {
        this.localRegexPart = Objects.requireNonNull(localRegexPart, "localRegexPart");
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#localShortPart() localShortPart} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#localShortPart() localShortPart}.
       * @param localShortPart The value for localShortPart 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder localShortPart(String localShortPart) {
        this.localShortPart = Objects.requireNonNull(localShortPart, "localShortPart");
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#checkTLDs() checkTLDs} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#checkTLDs() checkTLDs}.
       * @param checkTLDs The value for checkTLDs 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder checkTLDs(boolean checkTLDs) {
        this.checkTLDs = checkTLDs;
        optBits |= OPT_BIT_CHECK_T_L_DS;
        return this;
      }

      /**
       * Adds one element to {@link TVerifyEmail.Dataframe#additionalTLDs() additionalTLDs} list.
       * @param element A additionalTLDs element
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addAdditionalTLDs(String element) {
        this.additionalTLDs.add(element);
        optBits |= OPT_BIT_ADDITIONAL_T_L_DS;
        return this;
      }

      /**
       * Adds elements to {@link TVerifyEmail.Dataframe#additionalTLDs() additionalTLDs} list.
       * @param elements An array of additionalTLDs elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addAdditionalTLDs(String... elements) {
        this.additionalTLDs.add(elements);
        optBits |= OPT_BIT_ADDITIONAL_T_L_DS;
        return this;
      }


      /**
       * Sets or replaces all elements for {@link TVerifyEmail.Dataframe#additionalTLDs() additionalTLDs} list.
       * @param elements An iterable of additionalTLDs elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder additionalTLDs(Iterable<String> elements) {
        this.additionalTLDs = ImmutableList.builder();
        return addAllAdditionalTLDs(elements);
      }

      /**
       * Adds elements to {@link TVerifyEmail.Dataframe#additionalTLDs() additionalTLDs} list.
       * @param elements An iterable of additionalTLDs elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addAllAdditionalTLDs(Iterable<String> elements) {
        this.additionalTLDs.addAll(elements);
        optBits |= OPT_BIT_ADDITIONAL_T_L_DS;
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#blocklistDomains() blocklistDomains} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#blocklistDomains() blocklistDomains}.
       * @param blocklistDomains The value for blocklistDomains 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder blocklistDomains(boolean blocklistDomains) {
        this.blocklistDomains = blocklistDomains;
        optBits |= OPT_BIT_BLOCKLIST_DOMAINS;
        return this;
      }

      /**
       * Adds one element to {@link TVerifyEmail.Dataframe#domainsList() domainsList} list.
       * @param element A domainsList element
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addDomainsList(String element) {
        this.domainsList.add(element);
        optBits |= OPT_BIT_DOMAINS_LIST;
        return this;
      }

      /**
       * Adds elements to {@link TVerifyEmail.Dataframe#domainsList() domainsList} list.
       * @param elements An array of domainsList elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addDomainsList(String... elements) {
        this.domainsList.add(elements);
        optBits |= OPT_BIT_DOMAINS_LIST;
        return this;
      }


      /**
       * Sets or replaces all elements for {@link TVerifyEmail.Dataframe#domainsList() domainsList} list.
       * @param elements An iterable of domainsList elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder domainsList(Iterable<String> elements) {
        this.domainsList = ImmutableList.builder();
        return addAllDomainsList(elements);
      }

      /**
       * Adds elements to {@link TVerifyEmail.Dataframe#domainsList() domainsList} list.
       * @param elements An iterable of domainsList elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addAllDomainsList(Iterable<String> elements) {
        this.domainsList.addAll(elements);
        optBits |= OPT_BIT_DOMAINS_LIST;
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#columnFirstName() columnFirstName} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#columnFirstName() columnFirstName}.
       * @param columnFirstName The value for columnFirstName 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder columnFirstName(String columnFirstName) {
        this.columnFirstName = Objects.requireNonNull(columnFirstName, "columnFirstName");
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#columnLastName() columnLastName} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#columnLastName() columnLastName}.
       * @param columnLastName The value for columnLastName 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder columnLastName(String columnLastName) {
        this.columnLastName = Objects.requireNonNull(columnLastName, "columnLastName");
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#nFirstOfFirst() nFirstOfFirst} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#nFirstOfFirst() nFirstOfFirst}.
       * @param nFirstOfFirst The value for nFirstOfFirst 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder nFirstOfFirst(int nFirstOfFirst) {
        this.nFirstOfFirst = nFirstOfFirst;
        optBits |= OPT_BIT_N_FIRST_OF_FIRST;
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#nLastOfFirst() nLastOfFirst} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#nLastOfFirst() nLastOfFirst}.
       * @param nLastOfFirst The value for nLastOfFirst 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder nLastOfFirst(int nLastOfFirst) {
        this.nLastOfFirst = nLastOfFirst;
        optBits |= OPT_BIT_N_LAST_OF_FIRST;
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#nFirstOfLast() nFirstOfLast} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#nFirstOfLast() nFirstOfLast}.
       * @param nFirstOfLast The value for nFirstOfLast 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder nFirstOfLast(int nFirstOfLast) {
        this.nFirstOfLast = nFirstOfLast;
        optBits |= OPT_BIT_N_FIRST_OF_LAST;
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#nLastOfLast() nLastOfLast} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#nLastOfLast() nLastOfLast}.
       * @param nLastOfLast The value for nLastOfLast 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder nLastOfLast(int nLastOfLast) {
        this.nLastOfLast = nLastOfLast;
        optBits |= OPT_BIT_N_LAST_OF_LAST;
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#separator() separator} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#separator() separator}.
       * @param separator The value for separator 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder separator(String separator) {
        this.separator = Objects.requireNonNull(separator, "separator");
        return this;
      }

      /**
       * Initializes the value for the {@link TVerifyEmail.Dataframe#useCharCase() useCharCase} attribute.
       * If not set, this attribute will have a default value as returned by the initializer of {@link TVerifyEmail.Dataframe#useCharCase() useCharCase}.
       * @param useCharCase The value for useCharCase 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder useCharCase(String useCharCase) {
        this.useCharCase = Objects.requireNonNull(useCharCase, "useCharCase");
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

      private boolean useRegularExpressionIsSet() {
        return (optBits & OPT_BIT_USE_REGULAR_EXPRESSION) != 0;
      }

      private boolean useShortIsSet() {
        return (optBits & OPT_BIT_USE_SHORT) != 0;
      }

      private boolean useColumnIsSet() {
        return (optBits & OPT_BIT_USE_COLUMN) != 0;
      }

      private boolean caseSensitiveIsSet() {
        return (optBits & OPT_BIT_CASE_SENSITIVE) != 0;
      }

      private boolean checkTLDsIsSet() {
        return (optBits & OPT_BIT_CHECK_T_L_DS) != 0;
      }

      private boolean additionalTLDsIsSet() {
        return (optBits & OPT_BIT_ADDITIONAL_T_L_DS) != 0;
      }

      private boolean blocklistDomainsIsSet() {
        return (optBits & OPT_BIT_BLOCKLIST_DOMAINS) != 0;
      }

      private boolean domainsListIsSet() {
        return (optBits & OPT_BIT_DOMAINS_LIST) != 0;
      }

      private boolean nFirstOfFirstIsSet() {
        return (optBits & OPT_BIT_N_FIRST_OF_FIRST) != 0;
      }

      private boolean nLastOfFirstIsSet() {
        return (optBits & OPT_BIT_N_LAST_OF_FIRST) != 0;
      }

      private boolean nFirstOfLastIsSet() {
        return (optBits & OPT_BIT_N_FIRST_OF_LAST) != 0;
      }

      private boolean nLastOfLastIsSet() {
        return (optBits & OPT_BIT_N_LAST_OF_LAST) != 0;
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_INPUT_DATASET) != 0) attributes.add("inputDataset");
        if ((initBits & INIT_BIT_EMAIL_COLUMN) != 0) attributes.add("emailColumn");
        return "Cannot build Dataframe, some of required attributes are not set " + attributes;
      }
    }
  }
}
