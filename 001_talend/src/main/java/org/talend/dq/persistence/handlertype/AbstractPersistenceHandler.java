/*
 * Persists one data-quality analysis run into datamart tables through a Hibernate session, keeping
 * versioned rows for the analysis, each analyzed element and each indicator definition. persist
 * stores the session, resolves the analysis row, then hands each indicator from the subclass's
 * getPersistenceIndicators to the subclass's persist, which calls back into the protected
 * getCached* lookups. Each versioned lookup first checks an in-memory cache, then queries the row
 * with the highest version for the same key. A stored row that differs gets an end date, and the
 * fresh row is written with the version plus one. The write path depends on the db type given to
 * setDbType: native SQL with sequence keys when DatamartUtils.isSnowflake accepts it, session.save
 * otherwise. Most caches live until clearCache, so one handler instance shares them across every
 * persist call in between.
 */
package org.talend.dq.persistence.handlertype;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Subquery;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.hibernate.Session;
import org.talend.core.IRepositoryContextService;
import org.talend.core.database.EDatabaseTypeName;
import org.talend.core.model.context.ContextUtils;
import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.metadata.builder.connection.FileConnection;
import org.talend.core.model.metadata.builder.connection.MetadataColumn;
import org.talend.core.model.metadata.builder.connection.MetadataTable;
import org.talend.core.model.metadata.builder.database.jdbc.ExtractorFactory;
import org.talend.core.model.metadata.builder.database.jdbc.IUrlDbNameExtractor;
import org.talend.core.model.properties.Property;
import org.talend.core.runtime.CoreRuntimePlugin;
import org.talend.cwm.db.connection.GenericConnectionUtils;
import org.talend.cwm.helper.CatalogHelper;
import org.talend.cwm.helper.ColumnHelper;
import org.talend.cwm.helper.ColumnSetHelper;
import org.talend.cwm.helper.ConnectionHelper;
import org.talend.cwm.helper.ResourceHelper;
import org.talend.cwm.helper.SchemaHelper;
import org.talend.cwm.helper.SwitchHelpers;
import org.talend.cwm.helper.XmlElementHelper;
import org.talend.cwm.management.i18n.InternationalizationUtil;
import org.talend.cwm.relational.TdColumn;
import org.talend.cwm.relational.TdTable;
import org.talend.cwm.relational.TdView;
import org.talend.cwm.xml.TdXmlElementType;
import org.talend.cwm.xml.TdXmlSchema;
import org.talend.dataprofiler.datamart.business.SqlConstants;
import org.talend.dataprofiler.datamart.hibernate.TdqAnalysis;
import org.talend.dataprofiler.datamart.hibernate.TdqAnalyzedElement;
import org.talend.dataprofiler.datamart.hibernate.TdqCalendar;
import org.talend.dataprofiler.datamart.hibernate.TdqDayTime;
import org.talend.dataprofiler.datamart.hibernate.TdqIndicatorDefinition;
import org.talend.dataprofiler.datamart.hibernate.TdqIndicatorOptions;
import org.talend.dataprofiler.datamart.hibernate.TdqValues;
import org.talend.dataprofiler.datamart.utils.DatamartUtils;
import org.talend.dataprofiler.persistence.utils.i18n.Messages;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.helpers.IndicatorHelper;
import org.talend.dataquality.helpers.MetadataHelper;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.PatternMatchingIndicator;
import org.talend.dataquality.indicators.definition.DefinitionPackage;
import org.talend.dataquality.indicators.definition.IndicatorCategory;
import org.talend.dataquality.indicators.definition.IndicatorDefinition;
import org.talend.dataquality.indicators.util.IndicatorsSwitch;
import org.talend.dataquality.reports.TdReport;
import org.talend.dq.helper.ContextHelper;
import org.talend.dq.helper.EObjectHelper;
import org.talend.dq.helper.PropertyHelper;
import org.talend.dq.helper.UDIHelper;
import org.talend.dq.indicators.definitions.DefinitionHandler;
import org.talend.dq.indicators.preview.table.ChartDataEntity;
import org.talend.dq.persistence.IPersistenceHandler;
import org.talend.dq.persistence.utils.SnowflakeSequenceUtil;
import org.talend.metadata.managment.ui.convert.CatalogAdapter;
import org.talend.metadata.managment.ui.convert.SchemaAdapter;
import org.talend.repository.generic.model.genericMetadata.GenericConnection;
import org.talend.repository.generic.util.GenericConnectionUtil;
import org.talend.resource.ResourceManager;
import org.talend.utils.dates.DateUtils;
import org.talend.utils.format.StringFormatUtil;

import orgomg.cwm.foundation.softwaredeployment.DataManager;
import orgomg.cwm.objectmodel.core.ModelElement;
import orgomg.cwm.objectmodel.core.Namespace;
import orgomg.cwm.objectmodel.core.Package;
import orgomg.cwm.resource.record.RecordFile;
import orgomg.cwm.resource.relational.Catalog;
import orgomg.cwm.resource.relational.ColumnSet;
import orgomg.cwm.resource.relational.RelationalPackage;
import orgomg.cwm.resource.relational.Schema;

/**
 * Subclasses choose which indicators to store and how to store each one; this base class owns the
 * session, the caches and the dimension rows those indicator rows point to.
 */
public abstract class AbstractPersistenceHandler implements IPersistenceHandler {

    protected static Logger log = Logger.getLogger(AbstractPersistenceHandler.class);

    /**
     * Holds the session of the latest persist call; every query and save helper reads it, so
     * subclasses call those helpers from within persist.
     */
    protected Session session;

    // using cache to avoid the performance down
    private Map<String, TdqAnalysis> tdqAnalysisCache = new HashMap<String, TdqAnalysis>();

    /**
     * Keyed by the element uuid alone, although the db lookup also matches context group id and
     * context name; the first row resolved for a uuid is reused until clearCache.
     */
    private Map<String, TdqAnalyzedElement> tdqAnaEleCache = new HashMap<String, TdqAnalyzedElement>();

    /**
     * Keyed by the indicator definition uuid; holds either the latest stored row, a new queued row
     * or a new row not yet saved.
     */
    private Map<String, TdqIndicatorDefinition> tdqIndDefinitionCache = new HashMap<String, TdqIndicatorDefinition>();

    /**
     * A list rather than a map: getCachedTdqIndvOptions finds entries through indexOf, so matching
     * depends on TdqIndicatorOptions.equals and each lookup scans the whole list.
     */
    protected List<TdqIndicatorOptions> optionsListcache = new ArrayList<TdqIndicatorOptions>();

    /**
     * New indicator definition versions queued by getCachedTdqIndicatorDef instead of being saved
     * at once; getNeedSaveObjects exposes them and clearCache empties the list.
     */
    protected List<Object> needSaveObjects = new ArrayList<Object>();

    /**
     * Keyed by Date, whose equality is to the millisecond, so two dates share an entry only when
     * their Date values are equal; clearCache does not empty it.
     */
    private Map<Date, List<?>> tdqCalendarsCache = new HashMap<Date, List<?>>();

    /**
     * Keyed by the execution Date but queried by its HH:mm label, so two dates in the same minute
     * get separate entries holding the same rows; clearCache does not empty it.
     */
    private Map<Date, List<?>> tdqDayTimesCache = new HashMap<Date, List<?>>();

    /**
     * Protected so subclasses can read and add to it; keyed by the value string matched against
     * TdqValues.valString.
     */
    protected Map<String, List<?>> tdqValuesCache = new HashMap<String, List<?>>();

    /**
     * Decides between session.save and the native insert methods; stays empty until setDbType is
     * called.
     */
    private String dbType = "";

    /**
     * EMF switch that yields the indicator itself for pattern-matching indicators; any other
     * indicator reaches the switch's default case, which gives null, and getCachedTdqIndvOptions
     * reads that null as no pattern.
     */
    private static final IndicatorsSwitch<PatternMatchingIndicator> PATTERN_IND_SWITCH = new IndicatorsSwitch<PatternMatchingIndicator>() {

        @Override
        public PatternMatchingIndicator casePatternMatchingIndicator(PatternMatchingIndicator object) {
            return object;
        }
    };

    @Override
    public void persist(TdReport report, Analysis analysis, Session sess) {
        // Must be set first: getCachedTdqAnalysis and every helper the subclass calls read this
        // field.
        session = sess;
        // get TdqAnalysis
        TdqAnalysis useTdqAnalysis = getCachedTdqAnalysis(report, analysis);
        // get the list of indicators to save
        List<Indicator> indicators = getPersistenceIndicators(analysis);
        // save each indicator
        for (Indicator indicator : indicators) {
            // Every indicator gets the same TdqAnalysis row, so one analysis version covers all
            // indicators of the run.
            persist(indicator, useTdqAnalysis, analysis, report);
        }
    }

    /**
     * Decides which indicators of the analysis get stored; the order of the returned list is the
     * order in which they are persisted.
     */
    protected abstract List<Indicator> getPersistenceIndicators(Analysis analysis);

    /**
     * Called once per indicator with the analysis row already resolved; implementations build
     * their rows with the getCached* helpers.
     */
    protected abstract void persist(Indicator indicator, TdqAnalysis tdqAnalysis, Analysis analysis, TdReport report);

    protected TdqAnalysis getCachedTdqAnalysis(TdReport report, Analysis analysis) {
        // Proxies are resolved first so that the uuid key and the field values compared through
        // valueEqual come from the loaded objects.
        if (report.eIsProxy()) {
            report = (TdReport) EObjectHelper.resolveObject(report);
        }

        if (analysis.eIsProxy()) {
            analysis = (Analysis) EObjectHelper.resolveObject(analysis);
        }

        String reportUuid = ResourceHelper.getUUID(report);
        String analysisUuid = ResourceHelper.getUUID(analysis);
        // The cache key is the two uuids joined with no separator, e.g. report uuid "R1" and
        // analysis uuid "A2" give "R1A2".
        String uniKey = reportUuid + analysisUuid;

        TdqAnalysis cacheTdqAnalysis = tdqAnalysisCache.get(uniKey);
        // A cached row is returned as is, so within one cache lifetime a report and analysis pair
        // is checked against the db only once.
        if (cacheTdqAnalysis != null) {
            return cacheTdqAnalysis;
        }

        // Built before the db lookup because valueEqual compares the stored row with this fresh
        // row, and the fresh row becomes the next version when they differ.
        TdqAnalysis createTdqAnalysis = createTdqAnalysis(report, analysis);

        TdqAnalysis dbTdqAnalysis = null;
        // look up the latest version in db; if it differs from the new one, close it and save the new one with the
        // next version.
        boolean isNeedSave = false;
        // Only the highest-version row for the pair comes back, so the comparison is always made
        // against the latest stored version.
        List<?> existTdqAnalysis = getCurrentExistTdqAnalysis(reportUuid, analysisUuid);
        if (existTdqAnalysis != null && existTdqAnalysis.size() != 0) {
            // there must be only one in the existTdqAnalysis
            dbTdqAnalysis = (TdqAnalysis) existTdqAnalysis.get(0);
            // check if the same version exist, will now compare all fields with new
            if (!dbTdqAnalysis.valueEqual(createTdqAnalysis)) {
                // set the end date of the db version
                dbTdqAnalysis.setAnEndDate(DateUtils.convert2StandardTime(new Date(System.currentTimeMillis())));
                // The stored row keeps its version and only gains an end date; e.g. stored version
                // 3 is closed here and the fresh row is then written as version 4.
                this.session.update(dbTdqAnalysis);
                // set a new version
                createTdqAnalysis.setAnVersion(dbTdqAnalysis.getAnVersion() + 1);
                // save new object in db
                if (DatamartUtils.isSnowflake(this.dbType)) {
                    // snowflakeInsertAnalysis takes the primary key from a sequence itself and
                    // writes with plain JDBC instead of session.save.
                    this.snowflakeInsertAnalysis(createTdqAnalysis, this.session);
                } else {
                    this.session.save(createTdqAnalysis);
                }
                // Marks that the fresh row, not the stored one, is the one cached and returned.
                isNeedSave = true;
            }
        } else {
            // if not in db, insert it
            if (DatamartUtils.isSnowflake(this.dbType)) {
                // First run for this pair: no version is set here, so the fresh row keeps whatever
                // version createTdqAnalysis left on it.
                this.snowflakeInsertAnalysis(createTdqAnalysis, this.session);
            } else {
                this.session.save(createTdqAnalysis);
            }
            isNeedSave = true;
        }
        // When valueEqual holds, the stored row is reused and nothing is written; e.g. re-running
        // an unchanged analysis under an unchanged report returns the existing row.
        cacheTdqAnalysis = isNeedSave ? createTdqAnalysis : dbTdqAnalysis;
        tdqAnalysisCache.put(uniKey, cacheTdqAnalysis);

        return cacheTdqAnalysis;

    }

    /**
     * Returns rows matching both uuids whose anVersion equals the maximum anVersion for that same
     * pair; an empty list means the pair has never been stored, and callers use only the first
     * element.
     */
    private List<?> getCurrentExistTdqAnalysis(String reportUuid, String analysisUuid) {

        CriteriaBuilder cb = this.session.getCriteriaBuilder();
        CriteriaQuery<TdqAnalysis> mainQuery = cb.createQuery(TdqAnalysis.class);
        Root<TdqAnalysis> root = mainQuery.from(TdqAnalysis.class);

        Predicate repUuidPred = cb.equal(root.get("repUuid"), reportUuid);
        Predicate anaUuidPred = cb.equal(root.get("anUuid"), analysisUuid);

        // The subquery repeats both uuid filters, so the maximum is taken within this pair only
        // and not over the whole table.
        Subquery<Integer> subquery = mainQuery.subquery(Integer.class);
        Root<TdqAnalysis> subqueryRoot = subquery.from(TdqAnalysis.class);

        Predicate subRepUuidPred = cb.equal(subqueryRoot.get("repUuid"), reportUuid);
        Predicate subAnaUuidPred = cb.equal(subqueryRoot.get("anUuid"), analysisUuid);

        subquery.select(cb.max(subqueryRoot.get("anVersion"))).where(cb.and(subRepUuidPred, subAnaUuidPred));

        // Equality with the scalar subquery keeps only rows at the maximum version.
        Predicate maxVersion = cb.equal(root.get("anVersion"), subquery);

        mainQuery.where(cb.and(repUuidPred, anaUuidPred, maxVersion));

        return this.session.createQuery(mainQuery).getResultList();
    }

    /**
     * Creates the TdqAnalysis row from the report and the analysis.
     * 
     * @param report TdReport object
     * @param analysis analysis object
     * @return TdqAnalysis object
     */
    private TdqAnalysis createTdqAnalysis(TdReport report, Analysis analysis) {
        TdqAnalysis dbAnalysis = new TdqAnalysis();

        // Most text fields go through afterHandleIsBlank, so blank metadata is stored as "NULL
        // TALEND" rather than as empty or null; the label, the uuids and the dates are stored as
        // they are.
        dbAnalysis.setAnLabel(analysis.getName());
        String anaAuthor = MetadataHelper.getAuthor(analysis);
        dbAnalysis.setAnAuthor(afterHandleIsBlank(anaAuthor));

        dbAnalysis.setAnCreationDate(analysis.getCreationDate());
        // Begin date is the current time and end date is the fixed SqlConstants.END_DATE, which
        // marks the row as open until getCachedTdqAnalysis closes it with a real end date.
        dbAnalysis.setAnBeginDate(new Date(System.currentTimeMillis()));
        dbAnalysis.setAnEndDate(SqlConstants.END_DATE);

        String dataFilter = ContextHelper.getDataFilterWithoutContext(analysis);
        dbAnalysis.setAnDataFilter(afterHandleIsBlank(dataFilter));

        String anaStatus = MetadataHelper.getDevStatus(analysis);
        dbAnalysis.setAnStatus(afterHandleIsBlank(anaStatus));

        // Stored without placeholder handling because getCurrentExistTdqAnalysis looks rows up by
        // this exact value.
        dbAnalysis.setAnUuid(ResourceHelper.getUUID(analysis));

        String anaPurpose = MetadataHelper.getPurpose(analysis);
        dbAnalysis.setAnPurpose(afterHandleIsBlank(anaPurpose));
        String anaDescription = MetadataHelper.getDescription(analysis);
        dbAnalysis.setAnDescription(afterHandleIsBlank(anaDescription));

        // Report fields are written to the same row as the analysis fields, so one row describes
        // both the report and the analysis.
        dbAnalysis.setRepLabel(afterHandleIsBlank(report.getName()));
        String repAuthor = MetadataHelper.getAuthor(report);
        dbAnalysis.setRepAuthor(afterHandleIsBlank(repAuthor));
        dbAnalysis.setRepCreationDate(report.getCreationDate());
        String repStatus = MetadataHelper.getDevStatus(report);
        dbAnalysis.setRepStatus(afterHandleIsBlank(repStatus));
        dbAnalysis.setRepUuid(ResourceHelper.getUUID(report));

        String repPurpose = MetadataHelper.getPurpose(report);
        dbAnalysis.setRepPurpose(afterHandleIsBlank(repPurpose));
        String repDescription = MetadataHelper.getDescription(report);
        dbAnalysis.setRepDescription(afterHandleIsBlank(repDescription));

        String anType = MetadataHelper.getAnType(analysis);
        dbAnalysis.setAnType(afterHandleIsBlank(anType));

        return dbAnalysis;
    }

    /**
     * Maps null, empty or whitespace-only text to "NULL TALEND"; e.g. "  " becomes "NULL TALEND"
     * while " a " is returned unchanged.
     */
    protected String afterHandleIsBlank(String proValue) {
        return StringUtils.isBlank(proValue) ? "NULL TALEND" : proValue;
    }

    /**
     * Gets the analyzed element from the cache, or from db, saving a new version when needed.
     * 
     * @param modelElement
     * @return the analyzed element for this model element
     */
    public TdqAnalyzedElement getCacheTdqAnalyzedElement(ModelElement modelElement) {
        // Works like getCachedTdqAnalysis, but the db lookup also matches the context group id and
        // context name built by createTdqAnalyzedElement, so the same element run under another
        // context gets its own chain of versions.
        ModelElement modeEle = modelElement;
        // A proxy is resolved first so that ResourceHelper.getUUID and the type switches in
        // createTdqAnalyzedElement see the loaded element.
        if (modeEle.eIsProxy()) {
            modeEle = (ModelElement) EObjectHelper.resolveObject(modeEle);
        }
        // The uuid alone is the cache key, while stored rows are told apart by uuid plus context.
        String uuid = ResourceHelper.getUUID(modeEle);
        TdqAnalyzedElement cacheAnalyzedElement = tdqAnaEleCache.get(uuid);
        // A cache hit returns before any row is built, so later changes to the element are not
        // seen until clearCache.
        if (cacheAnalyzedElement != null) {
            return cacheAnalyzedElement;
        }

        boolean isAnalyzedEleSaved = false;
        TdqAnalyzedElement dbAnalyzedElement = null;

        // The fresh row is built even when a stored one exists, because its context fields drive
        // the lookup and its values drive valueEqual.
        TdqAnalyzedElement createTdqAnalyzedElement = createTdqAnalyzedElement(modeEle);
        String eltContextGroupId = createTdqAnalyzedElement.getEltContextGroupId();
        String eltContextName = createTdqAnalyzedElement.getEltContextName();

        // look up the latest version in db for the same uuid and context; if it differs from the new one, close it and
        // save the new one with the next version.
        List<?> existTdqAnalyzedElement = getCurrentExistTdqAnalyzedElement(uuid, eltContextGroupId, eltContextName);
        // Only a non-empty result counts as an existing element; both null and an empty list lead
        // to inserting the fresh row.
        if (existTdqAnalyzedElement != null && existTdqAnalyzedElement.size() != 0) {
            // there must be only one in the existTdqAnalyzedElement
            dbAnalyzedElement = (TdqAnalyzedElement) existTdqAnalyzedElement.get(0);
            // check if the same version exist, will now compare all fields with new
            if (!dbAnalyzedElement.valueEqual(createTdqAnalyzedElement)) {
                // set the end date of the db version
                dbAnalyzedElement.setEltEndDate(DateUtils.convert2StandardTime(new Date(System.currentTimeMillis())));
                // The stored row keeps its eltVersion and only gains an end date; e.g. version 1
                // is closed and the fresh row is written as 2.
                this.session.update(dbAnalyzedElement);
                // set a new version
                createTdqAnalyzedElement.setEltVersion(dbAnalyzedElement.getEltVersion() + 1);
                // save new object in db
                if (DatamartUtils.isSnowflake(this.dbType)) {
                    this.snowflakeInsertAnalyzedElement(createTdqAnalyzedElement, this.session);
                } else {
                    this.session.save(createTdqAnalyzedElement);
                }
                isAnalyzedEleSaved = true;

            }
        } else {
            // No stored row for this uuid and context: the fresh row is inserted as the first
            // version.
            if (DatamartUtils.isSnowflake(this.dbType)) {
                this.snowflakeInsertAnalyzedElement(createTdqAnalyzedElement, this.session);
            } else {
                this.session.save(createTdqAnalyzedElement);
            }
            isAnalyzedEleSaved = true;
        }
        // When values are equal the stored row is kept, so repeated runs of an unchanged element
        // write nothing.
        cacheAnalyzedElement = isAnalyzedEleSaved ? createTdqAnalyzedElement : dbAnalyzedElement;
        tdqAnaEleCache.put(uuid, cacheAnalyzedElement);

        return cacheAnalyzedElement;
    }

    /**
     * Same latest-version pattern as getCurrentExistTdqAnalysis with three keys; placeholder
     * context values such as "EMPTY (TDQ)" are compared like any other string, so rows stored
     * without context mode match each other.
     */
    private List<?> getCurrentExistTdqAnalyzedElement(String eltUuid, String eltContextGroupId, String eltContextName) {

        CriteriaBuilder cb = this.session.getCriteriaBuilder();
        CriteriaQuery<TdqAnalyzedElement> mainQuery = cb.createQuery(TdqAnalyzedElement.class);
        Root<TdqAnalyzedElement> root = mainQuery.from(TdqAnalyzedElement.class);

        Predicate eltUuidPred = cb.equal(root.get("eltUuid"), eltUuid);
        Predicate eltContextGroupIdPred = cb.equal(root.get("eltContextGroupId"), eltContextGroupId);
        Predicate eltContextNamePred = cb.equal(root.get("eltContextName"), eltContextName);

        Subquery<Integer> subquery = mainQuery.subquery(Integer.class);
        Root<TdqAnalyzedElement> subqueryRoot = subquery.from(TdqAnalyzedElement.class);

        Predicate subEltUuidPred = cb.equal(subqueryRoot.get("eltUuid"), eltUuid);
        Predicate subEltContextGroupIdPred = cb.equal(subqueryRoot.get("eltContextGroupId"), eltContextGroupId);
        Predicate subEltContextNamePred = cb.equal(subqueryRoot.get("eltContextName"), eltContextName);

        // The maximum is taken only among rows with the same uuid, context group id and context
        // name.
        subquery.select(cb.max(subqueryRoot.get("eltVersion")))
                .where(cb.and(subEltUuidPred, subEltContextGroupIdPred, subEltContextNamePred));

        Predicate maxVersion = cb.equal(root.get("eltVersion"), subquery);

        mainQuery.where(cb.and(eltUuidPred, eltContextGroupIdPred, eltContextNamePred, maxVersion));

        return this.session.createQuery(mainQuery).getResultList();
    }

    /**
     * Returns TdqCalendar rows whose calDate equals the given date. An empty result is cached but
     * treated like a miss, so a date with no calendar row is queried again on every call, while a
     * non-empty result is reused.
     */
    protected List<?> getCachedTdqCalendars(Date calendarDate) {
        List<?> list = tdqCalendarsCache.get(calendarDate);

        if (list == null || list.isEmpty()) {
            CriteriaBuilder cb = this.session.getCriteriaBuilder();
            CriteriaQuery<TdqCalendar> query = cb.createQuery(TdqCalendar.class);
            Root<TdqCalendar> root = query.from(TdqCalendar.class);

            query.select(root).where(cb.equal(root.get("calDate"), calendarDate));

            list = this.session.createQuery(query).getResultList();

            tdqCalendarsCache.put(calendarDate, list);
        }
        return list;
    }

    /**
     * Matches TdqDayTime rows by the HH:mm label of the date, e.g. 14:05:37 gives "14:05"; as in
     * getCachedTdqCalendars, only a non-empty result is reused from the cache.
     */
    protected List<?> getCachedTdqDayTimes(Date utcExecutionDate) {
        List<?> list = tdqDayTimesCache.get(utcExecutionDate);

        if (list == null || list.isEmpty()) {
            CriteriaBuilder cb = this.session.getCriteriaBuilder();
            CriteriaQuery<TdqDayTime> query = cb.createQuery(TdqDayTime.class);
            Root<TdqDayTime> root = query.from(TdqDayTime.class);

            query.select(root).where(cb.equal(root.get("timeLabel"), getSimpleDateString(utcExecutionDate)));

            list = this.session.createQuery(query).getResultList();

            tdqDayTimesCache.put(utcExecutionDate, list);
        }
        return list;
    }

    /**
     * Looks up TdqValues rows by exact valString, with the same cache rule as
     * getCachedTdqCalendars: empty results are queried again on the next call.
     */
    protected List<?> getCachedTdqValues(String value) {
        List<?> list = tdqValuesCache.get(value);

        if (list == null || list.isEmpty()) {
            CriteriaBuilder cb = this.session.getCriteriaBuilder();
            CriteriaQuery<TdqValues> query = cb.createQuery(TdqValues.class);
            Root<TdqValues> root = query.from(TdqValues.class);

            query.select(root).where(cb.equal(root.get("valString"), value));

            list = this.session.createQuery(query).getResultList();

            tdqValuesCache.put(value, list);
        }
        return list;
    }

    /**
     * Creates the TdqAnalyzedElement row for the given model element.
     * 
     * @param modelElement
     * @return TdqAnalyzedElement
     */
    private TdqAnalyzedElement createTdqAnalyzedElement(ModelElement modelElement) {
        // Only builds the row; saving, comparing and versioning happen in
        // getCacheTdqAnalyzedElement.
        TdqAnalyzedElement dbAnalyzedElement = new TdqAnalyzedElement();

        String uuid = ResourceHelper.getUUID(modelElement);
        dbAnalyzedElement.setEltUuid(uuid);

        // Begin and end dates go through DateUtils.convert2StandardTime, and the end date is the
        // fixed END_DATE that marks the open version.
        dbAnalyzedElement.setEltBeginDate(DateUtils.convert2StandardTime(new Date(System.currentTimeMillis())));

        // Defaults when no branch sets them: catalog and schema are "N/A (TDQ)", while column and
        // table names stay null.
        String columnName = null;
        String columnSetOwnerName = null;
        String parentCatalogName = "N/A (TDQ)";
        String parentSchemaName = "N/A (TDQ)";
        Object parentPackage = null;

        // Every switch runs up front and yields the element cast to its type or null; the if-else
        // chain below takes the first non-null in a fixed order, so that order decides the branch
        // for an element matching several switches.
        TdColumn columnSwitch = SwitchHelpers.COLUMN_SWITCH.doSwitch(modelElement);
        ColumnSet columnSetSwitch = SwitchHelpers.COLUMN_SET_SWITCH.doSwitch(modelElement);
        Package packageSwitch = SwitchHelpers.PACKAGE_SWITCH.doSwitch(modelElement);
        Connection connectionSwitch = GenericConnectionUtils.CONNECTION_SWITCH.doSwitch(modelElement);
        Catalog catalogSwitch = SwitchHelpers.CATALOG_SWITCH.doSwitch(modelElement);
        Schema schemaSwitch = SwitchHelpers.SCHEMA_SWITCH.doSwitch(modelElement);
        TdTable tableSwitch = SwitchHelpers.TABLE_SWITCH.doSwitch(modelElement);
        TdView viewSwitch = SwitchHelpers.VIEW_SWITCH.doSwitch(modelElement);
        MetadataColumn mColumnSwitch = SwitchHelpers.METADATA_COLUMN_SWITCH.doSwitch(modelElement);
        MetadataTable mTableSwitch = SwitchHelpers.METADATA_TABLE_SWITCH.doSwitch(modelElement);
        TdXmlElementType xmlElementSwitch = SwitchHelpers.XMLELEMENTTYPE_SWITCH.doSwitch(modelElement);

        // Relational column: the table name comes from its owning column set, and schema and
        // catalog from that set's parents.
        if (columnSwitch != null) {
            columnName = columnSwitch.getName();
            ColumnSet columnSetOwner = ColumnHelper.getColumnOwnerAsColumnSet(columnSwitch);
            columnSetOwnerName = columnSetOwner.getName();
            parentSchemaName = (SchemaHelper.getParentSchema(columnSetOwner) == null) ? "N/A (TDQ)"
                    : SchemaHelper.getParentSchema(columnSetOwner).getName();
            parentCatalogName = (CatalogHelper.getParentCatalog(columnSetOwner) == null) ? "N/A (TDQ)"
                    : CatalogHelper.getParentCatalog(columnSetOwner).getName();
            parentPackage = ColumnSetHelper.getParentCatalogOrSchema(columnSetOwner);

            // When only a schema was found, the catalog is looked up one level higher as the
            // parent of that schema; e.g. a table in schema S inside catalog C gets catalog C
            // here.
            if ("N/A (TDQ)".equals(parentCatalogName) && !"N/A (TDQ)".equals(parentSchemaName)) {
                parentCatalogName = (CatalogHelper.getParentCatalog((ModelElement) parentPackage) == null) ? "N/A (TDQ)"
                        : CatalogHelper.getParentCatalog((ModelElement) parentPackage).getName();
            }
            // These may replace the names with adapter names or, outside the running platform for
            // a generic JDBC connection, with names read from the JDBC url; otherwise the names
            // found above are kept.
            parentSchemaName = findParentSchemaName((Package) parentPackage, parentSchemaName);
            parentCatalogName = findParentCatalogName((Package) parentPackage, parentCatalogName);

        } else if (columnSetSwitch != null) {

            // Column set itself: the column name is the placeholder, and table, schema and catalog
            // follow the same lookup as for a column's owner.
            columnName = "N/A (TDQ)";
            columnSetOwnerName = columnSetSwitch.getName();
            parentSchemaName = (SchemaHelper.getParentSchema(columnSetSwitch) == null) ? "N/A (TDQ)"
                    : SchemaHelper.getParentSchema(columnSetSwitch).getName();
            parentCatalogName = (CatalogHelper.getParentCatalog(columnSetSwitch) == null) ? "N/A (TDQ)"
                    : CatalogHelper.getParentCatalog(columnSetSwitch).getName();
            parentPackage = ColumnSetHelper.getParentCatalogOrSchema(columnSetSwitch);
            if ("N/A (TDQ)".equals(parentCatalogName) && !"N/A (TDQ)".equals(parentSchemaName)) {
                parentCatalogName = (CatalogHelper.getParentCatalog((ModelElement) parentPackage) == null) ? "N/A (TDQ)"
                        : CatalogHelper.getParentCatalog((ModelElement) parentPackage).getName();
            }
            parentSchemaName = findParentSchemaName((Package) parentPackage, parentSchemaName);
            parentCatalogName = findParentCatalogName((Package) parentPackage, parentCatalogName);
        } else if (mColumnSwitch != null) {
            // Metadata column: labels rather than names are used, and the owning MetadataTable's
            // namespace decides schema and catalog.
            columnName = mColumnSwitch.getLabel();
            MetadataTable mTable = ColumnHelper.getColumnOwnerAsMetadataTable(mColumnSwitch);

            columnSetOwnerName = mTable.getLabel();

            Namespace nameSpace = mTable.getNamespace();
            if (nameSpace != null) {
                // For a record file, schema and catalog are both the file's name, and the file
                // becomes the package used in the connection search.
                if (nameSpace instanceof RecordFile) {
                    parentPackage = mTable.getNamespace();

                    parentSchemaName = ((Package) parentPackage).getName();
                    parentCatalogName = ((Package) parentPackage).getName();

                } else if (nameSpace instanceof GenericConnection) {

                    // A generic connection supplies schema and database from its own settings;
                    // parentPackage stays null, so the connection is found later through the
                    // metadata-column branch of the connection search.
                    parentSchemaName = GenericConnectionUtil.getSchemaName((GenericConnection) nameSpace);

                    parentCatalogName = GenericConnectionUtil.getDatabase((GenericConnection) nameSpace);
                }

            }

        } else if (mTableSwitch != null) {
            // Metadata table: only a record-file namespace sets schema, catalog and package; any
            // other namespace leaves the default placeholders and no package.
            columnName = "N/A (TDQ)";

            columnSetOwnerName = mTableSwitch.getLabel();

            Namespace nameSpace = mTableSwitch.getNamespace();
            if (nameSpace != null && nameSpace instanceof RecordFile) {
                parentPackage = nameSpace;
                parentSchemaName = ((Package) parentPackage).getName();
                parentCatalogName = ((Package) parentPackage).getName();
            }

        } else if (connectionSwitch != null) {
            // The connection itself: every name is a placeholder, and its name and url are filled
            // in by the connection search below.
            columnName = "N/A (TDQ)";
            columnSetOwnerName = "N/A (TDQ)";
            parentCatalogName = "N/A (TDQ)";
            parentSchemaName = "N/A (TDQ)";
        } else if (catalogSwitch != null) {
            columnName = "N/A (TDQ)";
            columnSetOwnerName = "N/A (TDQ)";
            // A catalog is its own package, and CatalogAdapter supplies the stored name.
            parentPackage = catalogSwitch;
            parentSchemaName = "N/A (TDQ)";
            parentCatalogName = new CatalogAdapter((Catalog) parentPackage).getName();
        } else if (schemaSwitch != null) {
            columnName = "N/A (TDQ)";
            columnSetOwnerName = "N/A (TDQ)";
            // A schema's catalog is its parent catalog when it has one, else the placeholder.
            parentPackage = schemaSwitch;
            parentSchemaName = new SchemaAdapter((Schema) parentPackage).getName();
            parentCatalogName = (CatalogHelper.getParentCatalog(schemaSwitch) == null) ? "N/A (TDQ)"
                    : new CatalogAdapter(CatalogHelper.getParentCatalog(schemaSwitch)).getName();
        } else if (tableSwitch != null || viewSwitch != null) {
            // Reached only when every earlier switch gave null; schema name keeps its default and
            // no package is set.
            columnName = "N/A (TDQ)";
            columnSetOwnerName = "N/A (TDQ)";
            parentCatalogName = "N/A (TDQ)";

        } else if (packageSwitch != null) {
            // Other packages keep the default names, but the package itself is still used to find
            // the connection.
            columnName = "N/A (TDQ)";
            columnSetOwnerName = "N/A (TDQ)";
            parentPackage = packageSwitch;

        } else if (xmlElementSwitch != null) {
            // XML element: the element is stored as the column, its parent element as the table,
            // and its owning document as both schema and catalog.
            columnName = xmlElementSwitch.getName();
            ModelElement parentElement = XmlElementHelper.getParentElement(xmlElementSwitch);
            columnSetOwnerName = parentElement.getName();
            TdXmlSchema xmlDocument = xmlElementSwitch.getOwnedDocument();
            if (xmlDocument != null) {
                parentSchemaName = xmlDocument.getName();
                parentCatalogName = xmlDocument.getName();
                parentPackage = xmlDocument;
            }
        }

        dbAnalyzedElement.setEltColumnName(columnName);

        // search for the connection (name and uuid)
        String connectionName = "N/A (TDQ)";
        String connectionUrl = "N/A (TDQ)";
        String eltContextGroupId = "EMPTY (TDQ)";
        String eltContextGroupName = "EMPTY (TDQ)";
        String eltContextName = "EMPTY (TDQ)";

        Object connectionObject = null;

        // A connection element is its own connection; otherwise the connection comes from the
        // package found above, then from the column's owner, then from a generic-connection
        // namespace, and the first branch that applies decides even if its lookup gives null.
        if (connectionSwitch != null) {
            connectionName = connectionSwitch.getName();
            connectionObject = connectionSwitch;
        } else {
            if (parentPackage != null) {
                connectionObject = ConnectionHelper.getTdDataProvider((Package) parentPackage);
                if (connectionObject != null) {
                    connectionName = ((Connection) connectionObject).getName();
                }
            } else if (columnSwitch != null) {
                // The column-owner search is reached only when no package was found above.
                connectionObject = ConnectionHelper.getTdDataProvider(ColumnSetHelper.getParentCatalogOrSchema(ColumnHelper
                        .getColumnOwnerAsColumnSet(columnSwitch)));
                if (connectionObject != null) {
                    connectionName = ((Connection) connectionObject).getName();
                }
            } else if (mColumnSwitch != null) {
                // Only a generic-connection namespace yields a connection here; a record-file
                // namespace was already handled through parentPackage.
                MetadataTable mTable = ColumnHelper.getColumnOwnerAsMetadataTable(mColumnSwitch);
                Namespace nameSpace = mTable.getNamespace();
                if (nameSpace != null && nameSpace instanceof GenericConnection) {
                    connectionObject = nameSpace;
                    if (connectionObject != null) {
                        connectionName = ((Connection) connectionObject).getName();
                    }
                }

            }
        }

        String connectionUuid = "N/A (TDQ)";
        // Without a connection, uuid and url stay "N/A (TDQ)" and the three context fields stay
        // "EMPTY (TDQ)".
        if (connectionObject != null) {

            // The uuid is read from the found connection before any clone replaces it below.
            connectionUuid = ResourceHelper.getUUID((EObject) connectionObject);

            // Context fields are filled only for connections in context mode; others keep the
            // placeholders, which are also the keys used to find stored rows.
            if (((Connection) connectionObject).isContextMode()) {

                eltContextGroupId = ((Connection) connectionObject).getContextId();

                // Inside the running platform, the context group label is read from the repository
                // context item with this id.
                if (Platform.isRunning()) {

                    eltContextName = ((Connection) connectionObject).getContextName();

                    eltContextGroupName = ContextUtils.getContextItemById2(eltContextGroupId).getProperty().getLabel();
                } else {

                    // Outside the platform, context and group names come from the system
                    // properties talend.jobContextName and talend.jobName, and a blank job name
                    // becomes "FromComponent".
                    eltContextName = System.getProperty("talend.jobContextName");

                    // Database and file connections are replaced by a clone from the repository
                    // context service, so the url read below comes from the clone.
                    IRepositoryContextService repositoryContextService = CoreRuntimePlugin.getInstance()
                            .getRepositoryContextService();
                    if (DatabaseConnection.class.isInstance(connectionObject)) {
                        connectionObject = repositoryContextService
                                .cloneOriginalValueConnection((DatabaseConnection) connectionObject);
                    } else if (FileConnection.class.isInstance(connectionObject)) {
                        connectionObject = repositoryContextService
                                .cloneOriginalValueConnection((FileConnection) connectionObject);
                    }
                    eltContextGroupName = System.getProperty("talend.jobName");
                    if (StringUtils.isBlank(eltContextGroupName)) {
                        eltContextGroupName = "FromComponent"; //$NON-NLS-1$
                    }
                }
                // A missing or empty context name becomes "Default" in both branches.
                if (eltContextName == null || "".equals(eltContextName)) { //$NON-NLS-1$
                    eltContextName = "Default"; //$NON-NLS-1$
                }

            }
            // Read from connectionObject after the possible clone above.
            connectionUrl = GenericConnectionUtils.getURL((Connection) connectionObject);
        }

        // Length of the relational or metadata column cast to int; any other element gets
        // SqlConstants.DEFAULT_INT, e.g. a column of length 255 stores 255.
        int eltSize = columnSwitch != null ? (int) columnSwitch.getLength() : mColumnSwitch != null ? (int) mColumnSwitch
                .getLength() : SqlConstants.DEFAULT_INT;

        dbAnalyzedElement.setEltConnectionName(connectionName);
        dbAnalyzedElement.setEltConnectionUuid(connectionUuid);
        dbAnalyzedElement.setEltEndDate(DateUtils.convert2StandardTime(SqlConstants.END_DATE));
        // Empty names, including null, become "Default"; placeholder names are kept.
        if (StringUtils.isEmpty(parentCatalogName)) {
            parentCatalogName = "Default";
        }
        if (StringUtils.isEmpty(parentSchemaName)) {
            parentSchemaName = "Default";
        }
        dbAnalyzedElement.setEltSchemaName(parentSchemaName);
        dbAnalyzedElement.setEltCatalogName(parentCatalogName);
        // Null when no branch above set a table name.
        dbAnalyzedElement.setEltTableName(columnSetOwnerName);
        dbAnalyzedElement.setEltConnectionUrl(connectionUrl);
        dbAnalyzedElement.setEltSize(eltSize);

        String rootProjectName = ResourceManager.getRootProjectName();
        // Long project names are logged and cut to 50 characters, e.g. a 60-character name keeps
        // its first 50; a null name is stored as null.
        if (rootProjectName != null && rootProjectName.length() > 50) {
            log.warn(Messages.getString("ColumnAnaPersistenceHandler.dataTooLong3", rootProjectName));
            rootProjectName = rootProjectName.substring(0, 50);
        }
        dbAnalyzedElement.setEltProjectName(rootProjectName);
        String rootProjectDescription = ResourceManager.getRootProjectDescription();
        // The description is logged and cut to 200 characters in the same way.
        if (rootProjectDescription.length() > 200) {
            log.warn(Messages.getString("ColumnAnaPersistenceHandler.dataTooLong2", rootProjectDescription));
            rootProjectDescription = rootProjectDescription.substring(0, 200);
        }
        dbAnalyzedElement.setEltProjectDescription(rootProjectDescription);

        // These three values are also the context keys getCacheTdqAnalyzedElement uses to find the
        // stored version.
        dbAnalyzedElement.setEltContextGroupId(eltContextGroupId);
        dbAnalyzedElement.setEltContextGroupName(eltContextGroupName);
        dbAnalyzedElement.setEltContextName(eltContextName);

        return dbAnalyzedElement;
    }

    /**
     * Finds the parent catalog name; outside the platform, for a generic JDBC connection, it is read from the JDBC url.
     * 
     * @param currentPackage
     * @param parentCatalogName
     * @return the catalog name, or parentCatalogName when none is found
     */
    private String findParentCatalogName(Package currentPackage, String parentCatalogName) {

        // A null package returns the passed name unchanged.
        if (currentPackage != null) {
            Catalog catalog = null;
            // The package counts as a catalog only when its EClass is exactly Catalog; otherwise
            // its parent catalog or schema is checked the same way.
            if (RelationalPackage.eINSTANCE.getCatalog().equals(currentPackage.eClass())) {
                catalog = (Catalog) currentPackage;
            } else {
                Package pkg = ColumnSetHelper.getParentCatalogOrSchema(currentPackage);
                if (pkg != null && RelationalPackage.eINSTANCE.getCatalog().equals(pkg.eClass())) {
                    catalog = (Catalog) pkg;
                }
            }
            if (catalog != null) {
                // Inside the running platform the adapter name is used and no url is parsed.
                if (Platform.isRunning()) {
                    return new CatalogAdapter(catalog).getName();
                } else {
                    DatabaseConnection dbConn = null;
                    // Outside the platform, the catalog's first data manager is taken as its
                    // database connection when it is one.
                    EList<DataManager> dataManager = catalog.getDataManager();
                    if (dataManager != null && !dataManager.isEmpty() && dataManager.get(0) != null
                            && dataManager.get(0) instanceof DatabaseConnection) {
                        dbConn = (DatabaseConnection) dataManager.get(0);
                    }
                    // for a generic JDBC connection, extract the catalog from the JDBC url
                    if (dbConn != null && EDatabaseTypeName.GENERAL_JDBC.getXMLType().equals(dbConn.getDatabaseType())) {
                        // Only generic JDBC connections go through the url extractor; other types
                        // fall through to the passed name.
                        IUrlDbNameExtractor extractorInstance = ExtractorFactory.getExtractorInstance(dbConn,
                                "Default", "Default");
                        if (extractorInstance != null) {
                            // A non-blank url from the standalone job context properties replaces
                            // the extractor's url before it is parsed.
                            String jdbcUrl = ExtractorFactory
                                    .getJdbcUrl(ExtractorFactory.getSTANDALONE_JOB_CONTEXT_PROPERTIES());
                            if (!StringUtils.isBlank(jdbcUrl)) {
                                extractorInstance.setUrl(jdbcUrl);
                            }
                            extractorInstance.initUiSchemaOrSID();
                            // Index 0 of the extract result holds the catalog name, index 1 the
                            // schema name; a blank catalog falls back to the adapter name.
                            String catalogName = (String) extractorInstance.getExtractResult().get(0);
                            return StringUtils.isBlank(catalogName) ? new CatalogAdapter(catalog).getName() : catalogName;
                        }
                    }
                }
            }
        }

        return parentCatalogName;
    }

    /**
     * Finds the parent schema name; outside the platform, for a generic JDBC connection, it is read from the JDBC url.
     * 
     * @param currentPackage
     * @param parentSchemaName
     * @return the schema name, or parentSchemaName when none is found
     */
    private String findParentSchemaName(Package currentPackage, String parentSchemaName) {
        // Applies only when the package's EClass is exactly Schema; anything else returns the
        // passed name.
        if (currentPackage != null && RelationalPackage.eINSTANCE.getSchema().equals(currentPackage.eClass())) {
            if (Platform.isRunning()) {
                return new SchemaAdapter((Schema) currentPackage).getName();
            } else {
                DatabaseConnection dbConn = null;

                // Outside the platform, a schema nested in a catalog first takes its connection
                // from that catalog's data managers.
                if (currentPackage.eContainer() != null
                        && RelationalPackage.eINSTANCE.getCatalog().equals(currentPackage.eContainer().eClass())) {
                    EList<DataManager> dataManager = ((Catalog) currentPackage.eContainer()).getDataManager();
                    if (dataManager != null && !dataManager.isEmpty() && dataManager.get(0) != null
                            && dataManager.get(0) instanceof DatabaseConnection) {
                        dbConn = (DatabaseConnection) dataManager.get(0);
                    }
                }
                if (dbConn == null) {
                    // otherwise take the connection from the schema's own data manager
                    EList<DataManager> dataManager = ((Schema) currentPackage).getDataManager();
                    if (dataManager != null && !dataManager.isEmpty() && dataManager.get(0) != null
                            && dataManager.get(0) instanceof DatabaseConnection) {
                        dbConn = (DatabaseConnection) dataManager.get(0);
                    }
                }
                // Same extractor steps as findParentCatalogName, reading the schema entry instead
                // of the catalog one.
                if (dbConn != null && EDatabaseTypeName.GENERAL_JDBC.getXMLType().equals(dbConn.getDatabaseType())) {
                    IUrlDbNameExtractor extractorInstance = ExtractorFactory.getExtractorInstance(dbConn,
                            "Default", "Default");
                    if (extractorInstance != null) {
                        String jdbcUrl = ExtractorFactory.getJdbcUrl(ExtractorFactory.getSTANDALONE_JOB_CONTEXT_PROPERTIES());
                        if (!StringUtils.isBlank(jdbcUrl)) {
                            extractorInstance.setUrl(jdbcUrl);
                        }
                        extractorInstance.initUiSchemaOrSID();
                        // Index 1 of the extract result is the schema name; a blank one falls back
                        // to the schema adapter's name.
                        String schemaName = (String) extractorInstance.getExtractResult().get(1);
                        return StringUtils.isBlank(schemaName) ? new SchemaAdapter((Schema) currentPackage).getName()
                                : schemaName;
                    }
                }
            }
        }
        return parentSchemaName;
    }

    /**
     * Returns the options row matching the indicator's regexp and text flags: from
     * optionsListcache, else the first matching db row, else the new unsaved row; the last two are
     * added to the list for later calls.
     */
    protected TdqIndicatorOptions getCachedTdqIndvOptions(Indicator indicator) {
        TdqIndicatorOptions createOptions = new TdqIndicatorOptions();

        char isCaseSensitive = 'N';
        char isCountNulls = 'N';
        char isCountBlanks = 'N';

        String regexp;

        // search for a pattern indicator
        PatternMatchingIndicator patternIndicator = PATTERN_IND_SWITCH.doSwitch(indicator);
        if (patternIndicator != null) {

            // A pattern indicator stores its pattern name, or its own name when it has none.
            regexp = IndicatorHelper.getPatternName(patternIndicator);
            if (regexp == null) {
                regexp = patternIndicator.getName();
            }
        } else if (UDIHelper.isMatching(indicator)) {
            // Matching user-defined indicators store their own name, and every other indicator
            // stores "NULL TALEND".
            regexp = indicator.getName();
        } else {
            regexp = "NULL TALEND";
        }

        if (indicator.getParameters() != null && indicator.getParameters().getTextParameter() != null) {
            // Case sensitivity is the inverse of ignoreCase, so ignoreCase true stores 'N'; nulls
            // and blanks store 'Y' when they are used.
            isCaseSensitive = indicator.getParameters().getTextParameter().isIgnoreCase() ? 'N' : 'Y';
            isCountNulls = indicator.getParameters().getTextParameter().isUseNulls() ? 'Y' : 'N';
            isCountBlanks = indicator.getParameters().getTextParameter().isUseBlank() ? 'Y' : 'N';
        } else {
            // 'U' marks all three flags as unknown when the indicator has no text parameter.
            isCaseSensitive = 'U';
            isCountNulls = 'U';
            isCountBlanks = 'U';
        }
        createOptions.setInoCaseSensitive(isCaseSensitive);
        createOptions.setInoCountNulls(isCountNulls);
        createOptions.setInoCountBlanks(isCountBlanks);
        createOptions.setInoRegexp(regexp);

        // A cached match is found through TdqIndicatorOptions.equals on the filled fields.
        if (optionsListcache.indexOf(createOptions) != -1) {
            return optionsListcache.get(optionsListcache.indexOf(createOptions));
        }

        CriteriaBuilder cb = this.session.getCriteriaBuilder();
        CriteriaQuery<TdqIndicatorOptions> query = cb.createQuery(TdqIndicatorOptions.class);
        Root<TdqIndicatorOptions> root = query.from(TdqIndicatorOptions.class);

        Predicate inoCaseSensPred = cb.equal(root.get("inoCaseSensitive"), isCaseSensitive);
        Predicate inoRegexpPred = cb.equal(root.get("inoRegexp"), regexp);
        Predicate inoCountNullsPred = cb.equal(root.get("inoCountNulls"), isCountNulls);
        Predicate inoCountBlanksPred = cb.equal(root.get("inoCountBlanks"), isCountBlanks);

        // A stored row is reused only when all four fields match.
        query.select(root).where(cb.and(inoCaseSensPred, inoRegexpPred, inoCountNullsPred, inoCountBlanksPred));

        List<?> list = this.session.createQuery(query).getResultList();

        if (list != null && !list.isEmpty()) {
            TdqIndicatorOptions currentTdqOptions = (TdqIndicatorOptions) list.get(0);
            optionsListcache.add(currentTdqOptions);
            return currentTdqOptions;
        } else {
            // The new row is returned without being saved or queued here.
            optionsListcache.add(createOptions);
            return createOptions;
        }
    }

    /**
     * Returns the TdqIndicatorDefinition for the indicator's definition uuid, with the same cache
     * and latest-version lookup as the analysis row, but a changed definition is queued in
     * needSaveObjects instead of being saved.
     */
    protected TdqIndicatorDefinition getCachedTdqIndicatorDef(Indicator indicator) {
        String indUuid = ResourceHelper.getUUID(indicator.getIndicatorDefinition());
        TdqIndicatorDefinition cacheIndicatorDefinition = tdqIndDefinitionCache.get(indUuid);
        if (cacheIndicatorDefinition != null) {
            return cacheIndicatorDefinition;
        }

        TdqIndicatorDefinition createTdqIndicatorDefinition = createTdqIndicatorDefinition(indicator);

        boolean isIndicatorSaved = false;
        TdqIndicatorDefinition dbIndDefinition = null;
        // Only the row with the highest indVersion for this uuid is compared.
        List<?> existTdqIndicatorDefinition = getCurrentExistTdqIndicatorDefinition(indUuid);
        if (existTdqIndicatorDefinition != null && existTdqIndicatorDefinition.size() != 0) {
            dbIndDefinition = (TdqIndicatorDefinition) existTdqIndicatorDefinition.get(0);
            // True only when the definition's EClass is exactly IndicatorDefinition, not a
            // subclass of it.
            boolean isIndicator = DefinitionPackage.eINSTANCE.getIndicatorDefinition().equals(
                    indicator.getIndicatorDefinition().eClass());
            boolean isEqual = dbIndDefinition.valueEqual(createTdqIndicatorDefinition);
            if (!isIndicator) {
                // for other definition types the label must match too
                isEqual = isEqual
                        && StringUtils.defaultString(dbIndDefinition.getIndLabel()).equals(
                                StringUtils.defaultString(createTdqIndicatorDefinition.getIndLabel()));
            }
            if (!isEqual) {
                // set the end date of the db version
                dbIndDefinition.setIndEndDate(DateUtils.convert2StandardTime(new Date(System.currentTimeMillis())));
                // The stored row keeps its indVersion; e.g. version 2 is closed here and the
                // queued row carries version 3.
                this.session.update(dbIndDefinition);
                // set a new version
                createTdqIndicatorDefinition.setIndVersion(dbIndDefinition.getIndVersion() + 1);
                // keep it in a list to be saved later
                needSaveObjects.add(createTdqIndicatorDefinition);
                isIndicatorSaved = true;
            }
        } else {
            // With no stored row, the new definition is cached and returned unsaved. It is not
            // queued in needSaveObjects: the first value that references it saves it (the value
            // rows cascade to it, and the Oracle and Snowflake paths insert a keyless one first).
            isIndicatorSaved = true;
        }
        // An unchanged definition returns the stored row, so nothing is queued.
        cacheIndicatorDefinition = isIndicatorSaved ? createTdqIndicatorDefinition : dbIndDefinition;
        tdqIndDefinitionCache.put(indUuid, cacheIndicatorDefinition);

        return cacheIndicatorDefinition;
    }

    /**
     * Latest-version query keyed on indUuid alone.
     */
    private List<?> getCurrentExistTdqIndicatorDefinition(String indUuid) {

        CriteriaBuilder cb = this.session.getCriteriaBuilder();
        CriteriaQuery<TdqIndicatorDefinition> mainQuery = cb.createQuery(TdqIndicatorDefinition.class);
        Root<TdqIndicatorDefinition> root = mainQuery.from(TdqIndicatorDefinition.class);

        Predicate indUuidPred = cb.equal(root.get("indUuid"), indUuid);

        Subquery<Integer> subquery = mainQuery.subquery(Integer.class);
        Root<TdqIndicatorDefinition> subqueryRoot = subquery.from(TdqIndicatorDefinition.class);

        Predicate subIndUuidPred = cb.equal(subqueryRoot.get("indUuid"), indUuid);

        subquery.select(cb.max(subqueryRoot.get("indVersion"))).where(subIndUuidPred);

        Predicate maxVersion = cb.equal(root.get("indVersion"), subquery);

        mainQuery.where(cb.and(indUuidPred, maxVersion));

        return this.session.createQuery(mainQuery).getResultList();
    }

    /**
     * Creates the TdqIndicatorDefinition row for the indicator's definition.
     * 
     * @param indicator
     * @return TdqIndicatorDefinition
     */
    private TdqIndicatorDefinition createTdqIndicatorDefinition(Indicator indicator) {
        TdqIndicatorDefinition dbIndicatorDefinition = new TdqIndicatorDefinition();

        // The uuid falls back to "NULL TALEND" when the definition or its uuid is missing, so all
        // such definitions share that one key.
        dbIndicatorDefinition.setIndUuid(getIndicatorDefinitionUuid(indicator));

        dbIndicatorDefinition.setIndBeginDate(DateUtils.convert2StandardTime(new Date(System.currentTimeMillis())));

        // Category label and category uuid each call getCategory, which may replace a proxy
        // definition on the indicator before the later fields read it.
        dbIndicatorDefinition.setIndCategory(getCategoryLabel(indicator));

        dbIndicatorDefinition.setIndEndDate(DateUtils.convert2StandardTime(SqlConstants.END_DATE));
        dbIndicatorDefinition.setIndLabel(getIndicatorDefinitionInternationalLabel(indicator));
        dbIndicatorDefinition.setIndCategUuid(getCategoryUuid(indicator));

        // Critical level is always the SqlConstants default; purpose and description are stored as
        // returned, with no blank handling.
        dbIndicatorDefinition.setIndCritical(SqlConstants.DEFAULT_CRITICAL_INT);
        dbIndicatorDefinition.setIndPurpose(MetadataHelper.getPurpose(indicator.getIndicatorDefinition()));
        dbIndicatorDefinition.setIndDescription(MetadataHelper.getDescription(indicator.getIndicatorDefinition()));

        return dbIndicatorDefinition;
    }

    /**
     * Gets the uuid of the indicator's definition.
     * 
     * @param indicator
     * @return the uuid, or "NULL TALEND" when unavailable
     */
    private String getIndicatorDefinitionUuid(Indicator indicator) {
        // A missing definition or uuid logs a warning and yields the placeholder instead of
        // throwing.
        IndicatorDefinition indicatorDefinition = indicator.getIndicatorDefinition();
        if (indicatorDefinition == null) {
            log.warn(Messages.getString("AbstractPersistenceHandler.cannot", indicator.getName()));//$NON-NLS-1$
            return "NULL TALEND";
        }
        String uuid = ResourceHelper.getUUID(indicatorDefinition);
        if (uuid == null) {
            log.warn(Messages.getString("AbstractPersistenceHandler.cannot2", indicatorDefinition.getName()));//$NON-NLS-1$
            return "NULL TALEND";
        }
        return uuid;
    }

    /**
     * Gets the label of the indicator's category.
     * 
     * @param indicator
     * @return the label, or "NULL TALEND" when unavailable
     */
    private String getCategoryLabel(Indicator indicator) {
        // get category
        IndicatorCategory category = getCategory(indicator);
        // No category gives the placeholder label.
        if (category == null) {
            return "NULL TALEND";
        }
        String label;
        // Exact IndicatorDefinition instances get the internationalized category label, and
        // subclasses keep the raw label.
        if (DefinitionPackage.eINSTANCE.getIndicatorDefinition().equals(indicator.getIndicatorDefinition().eClass())) {
            label = InternationalizationUtil.getCategoryInternationalizationLabel(category.getLabel());
        } else {
            label = category.getLabel();
        }
        return label != null ? label : "NULL TALEND";
    }

    /**
     * Get the indicator category.<br>
     * When the indicator definition is null or has no category, return null.
     * 
     * @param indicator
     * @return the category, or null
     */
    private IndicatorCategory getCategory(Indicator indicator) {
        // A missing definition or an empty category list logs a warning and returns null;
        // otherwise only the first category is used.
        if (indicator.getIndicatorDefinition() == null || indicator.getIndicatorDefinition().getCategories().isEmpty()) {
            log.warn(Messages.getString("AbstractPersistenceHandler.cannot3", indicator.getName()));//$NON-NLS-1$
            return null;
        }
        IndicatorCategory indicatorCategory = indicator.getIndicatorDefinition().getCategories().get(0);
        // A proxy category makes DefinitionHandler reload the definition by uuid, and the reloaded
        // definition replaces the one on the indicator, a change the caller also sees.
        if (indicatorCategory.eIsProxy()) {
            indicator.setIndicatorDefinition(DefinitionHandler.getInstance().getDefinitionById(
                    ResourceHelper.getUUID(indicator.getIndicatorDefinition())));
            indicatorCategory = indicator.getIndicatorDefinition().getCategories().get(0);
        }
        return indicatorCategory;
    }

    /**
     * Gets the label of the indicator's definition, internationalized for system indicator definitions.
     * 
     * @param indicator
     * @return the label, or "NULL TALEND" when unavailable
     */
    private String getIndicatorDefinitionInternationalLabel(Indicator indicator) {
        // A missing definition logs an error here, while getIndicatorDefinitionUuid only warns for
        // the same case.
        IndicatorDefinition indicatorDefinition = indicator.getIndicatorDefinition();
        if (indicatorDefinition == null) {
            log.error(Messages.getString("AbstractPersistenceHandler.cannot", indicator.getName()));//$NON-NLS-1$
            return "NULL TALEND";
        }
        // The definition name is the fallback label, or "NULL TALEND" when the name is null.
        String returnLabel = indicatorDefinition.getName();
        if (returnLabel == null) {
            returnLabel = "NULL TALEND";
        }
        // Without a property, or with a property that has no label, the name-based label is
        // returned and an error logged.
        Property property = PropertyHelper.getProperty(indicatorDefinition);
        if (property == null) {
            log.error(Messages.getString("AbstractPersistenceHandler.cannot4", indicator.getName()));//$NON-NLS-1$
            return returnLabel;
        }
        String label = property.getLabel();
        if (label == null) {
            log.error(Messages.getString("AbstractPersistenceHandler.isnull", indicator.getName()));//$NON-NLS-1$
            return returnLabel;
        }
        // Only exact IndicatorDefinition instances use the internationalized property label; other
        // definition types return their name, e.g. a definition named X whose property label is Y
        // returns X.
        if (DefinitionPackage.eINSTANCE.getIndicatorDefinition().equals(indicatorDefinition.eClass())) {
            return InternationalizationUtil.getDefinitionInternationalizationLabel(label);
        } else {
            return returnLabel;
        }
    }

    /**
     * Gets the uuid of the indicator's category.
     * 
     * @param indicator
     * @return the uuid, or "NULL TALEND" when unavailable
     */
    private String getCategoryUuid(Indicator indicator) {
        // Same null handling as getCategoryLabel; a category without a uuid logs an error and gets
        // the placeholder.
        IndicatorCategory category = getCategory(indicator);
        if (category == null) {
            return "NULL TALEND";
        }
        String uuid = ResourceHelper.getUUID(category);
        if (uuid == null) {
            log.error(Messages.getString("AbstractPersistenceHandler.cannot4", category.getName()));//$NON-NLS-1$
            return "NULL TALEND";
        }
        return uuid;
    }

    /**
     * Formats hour and minute in the JVM's default time zone, e.g. 09:07:45 gives "09:07",
     * matching the label used by getCachedTdqDayTimes.
     */
    protected String getSimpleDateString(Date date) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm"); //$NON-NLS-1$

        return simpleDateFormat.format(date);
    }

    /**
     * Compare the current analysed value with the defined thresholds (same code as for chart entity, keep it simple)
     * 
     * @param dThreshold the min and max thresholds
     * @param currentValue the current value, possibly a percentage
     * @return 'Y' when in range, 'N' otherwise
     */
    protected char isInRange(String[] dThreshold, String currentValue) {
        // allow mixed usage of counts and percentage values
        double dMinValue = StringUtils.isEmpty(dThreshold[0]) ? Double.NEGATIVE_INFINITY : Double.valueOf(dThreshold[0])
                .doubleValue();
        // An empty threshold is open: an empty min gives negative infinity and an empty max
        // positive infinity, so thresholds ["", "10"] accept any value up to 10.
        double dMaxValue = StringUtils.isEmpty(dThreshold[1]) ? Double.POSITIVE_INFINITY : Double.valueOf(dThreshold[1])
                .doubleValue();
        char dThreshOk;
        // Empty text or "NaN" is never in range and gives 'N'.
        if (!currentValue.equals("")
                && !currentValue.equals(Double.valueOf(Double.NaN).toString())) {

            // Parsed before the percentage check, so both branches compare the same number.
            double currentDoubleValue = StringFormatUtil.parseDouble(currentValue);
            // check percentage patterns
            if (currentValue.indexOf('%') > 0) {
                // A '%' after the first character marks a percentage: finite thresholds are
                // treated as fractions, passed through formatFourDecimalDouble and scaled by 100,
                // so a min of 0.5 is compared as 50.
                if (!Double.isInfinite(dMinValue)) {
                    dMinValue = StringFormatUtil.formatFourDecimalDouble(dMinValue);
                }
                if (!Double.isInfinite(dMaxValue)) {
                    dMaxValue = StringFormatUtil.formatFourDecimalDouble(dMaxValue);
                }

                // Each bound passes when considerDelta accepts the value as close to it or when
                // the plain comparison holds; e.g. min 0.5 and max 0.8 accept a value parsed as 65
                // and reject one parsed as 85.
                if ((ChartDataEntity.considerDelta(currentDoubleValue, dMinValue * 100)
                        || currentDoubleValue >= dMinValue * 100)
                        && ((ChartDataEntity.considerDelta(currentDoubleValue, dMaxValue * 100))
                                || currentDoubleValue <= dMaxValue * 100)) {
                    dThreshOk = 'Y';
                } else {
                    dThreshOk = 'N';
                }
            } else {// Default score
                // Plain values compare inclusively; e.g. thresholds ["2", "10"] give 'Y' for "10"
                // and 'N' for "10.5".
                if (currentDoubleValue >= dMinValue && currentDoubleValue <= dMaxValue) {
                    dThreshOk = 'Y';
                } else {
                    dThreshOk = 'N';
                }
            }

        } else {
            dThreshOk = 'N';
        }
        return dThreshOk;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.talend.dq.persistence.IPersistenceHandler#getNeedSaveObjects()
     */
    @Override
    public Object[] getNeedSaveObjects() {
        // Returns a new array, so later additions to the list do not show up in an array already
        // returned.
        return this.needSaveObjects.toArray();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.talend.dq.persistence.IPersistenceHandler#setDbType(java.lang.String)
     */
    @Override
    public void setDbType(String dbType) {
        // Read by the three insert branches to pick the native inserts; it has to be set before
        // persist for the first rows to take that path.
        this.dbType = dbType;
    }

    private static Timestamp toTimestamp(Date d) {
        // Keeps null dates null and otherwise copies the milliseconds into a JDBC Timestamp.
        return d == null ? null : new Timestamp(d.getTime());
    }

    /**
     * Inserts the analysis with native SQL, taking its primary key from the Snowflake sequence.
     */
    private void snowflakeInsertAnalysis(TdqAnalysis e, Session sess) {
        // The key is taken from the sequence and set on the entity before the insert, so the
        // entity carries the same key as the row it writes.
        e.setAnPk(SnowflakeSequenceUtil.nextValue(sess, "TDQ_ANALYSIS_SEQ")); //$NON-NLS-1$
        // doWork runs the statement on the session's own JDBC connection, so it takes part in the
        // session's transaction.
        sess.doWork(conn -> {
            String sql = "INSERT INTO TDQ_ANALYSIS (AN_PK,AN_UUID,AN_LABEL,AN_CREATION_DATE,AN_AUTHOR,AN_DATA_FILTER," + //$NON-NLS-1$
                    "AN_STATUS,REP_UUID,REP_CREATION_DATE,REP_LABEL,REP_AUTHOR,REP_STATUS," + //$NON-NLS-1$
                    "AN_BEGIN_DATE,AN_END_DATE,AN_VERSION,AN_PURPOSE,AN_DESCRIPTION," + //$NON-NLS-1$
                    "REP_PURPOSE,REP_DESCRIPTION,AN_TYPE) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"; //$NON-NLS-1$
            try (PreparedStatement pstmt = conn.prepareStatement(sql)) {
                // Parameter positions follow the column list one for one; a column added to the
                // list needs its setter at the matching position.
                pstmt.setInt(1, e.getAnPk());
                pstmt.setString(2, e.getAnUuid());
                pstmt.setString(3, e.getAnLabel());
                pstmt.setTimestamp(4, toTimestamp(e.getAnCreationDate()));
                pstmt.setString(5, e.getAnAuthor());
                pstmt.setString(6, e.getAnDataFilter());
                pstmt.setString(7, e.getAnStatus());
                pstmt.setString(8, e.getRepUuid());
                pstmt.setTimestamp(9, toTimestamp(e.getRepCreationDate()));
                pstmt.setString(10, e.getRepLabel());
                pstmt.setString(11, e.getRepAuthor());
                pstmt.setString(12, e.getRepStatus());
                pstmt.setTimestamp(13, toTimestamp(e.getAnBeginDate()));
                pstmt.setTimestamp(14, toTimestamp(e.getAnEndDate()));
                pstmt.setInt(15, e.getAnVersion());
                pstmt.setString(16, e.getAnPurpose());
                pstmt.setString(17, e.getAnDescription());
                pstmt.setString(18, e.getRepPurpose());
                pstmt.setString(19, e.getRepDescription());
                pstmt.setString(20, e.getAnType());
                pstmt.executeUpdate();
            }
        });
    }

    /**
     * Inserts the analyzed element with native SQL, taking its primary key from the Snowflake sequence.
     */
    private void snowflakeInsertAnalyzedElement(TdqAnalyzedElement e, Session sess) {
        // Same pattern as snowflakeInsertAnalysis, with the key taken from the analyzed-element
        // sequence.
        e.setEltPk(SnowflakeSequenceUtil.nextValue(sess, "TDQ_ANALYZED_ELEMENT_SEQ")); //$NON-NLS-1$
        sess.doWork(conn -> {
            String sql = "INSERT INTO TDQ_ANALYZED_ELEMENT (ELT_PK,ELT_UUID,ELT_CONNECTION_UUID," + //$NON-NLS-1$
                    "ELT_CONNECTION_NAME,ELT_CATALOG_NAME,ELT_SCHEMA_NAME,ELT_TABLE_NAME,ELT_COLUMN_NAME," + //$NON-NLS-1$
                    "ELT_BEGIN_DATE,ELT_END_DATE,ELT_VERSION,ELT_CONNECTION_URL,ELT_SIZE,ELT_PROJECT_NAME," + //$NON-NLS-1$
                    "ELT_PROJECT_DESCRIPTION,ELT_CTX_GROUP_ID,ELT_CTX_GROUP_NAME,ELT_CTX_NAME) " + //$NON-NLS-1$
                    "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"; //$NON-NLS-1$
            try (PreparedStatement pstmt = conn.prepareStatement(sql)) {
                // Eighteen placeholders, filled in column-list order.
                pstmt.setInt(1, e.getEltPk());
                pstmt.setString(2, e.getEltUuid());
                pstmt.setString(3, e.getEltConnectionUuid());
                pstmt.setString(4, e.getEltConnectionName());
                pstmt.setString(5, e.getEltCatalogName());
                pstmt.setString(6, e.getEltSchemaName());
                pstmt.setString(7, e.getEltTableName());
                pstmt.setString(8, e.getEltColumnName());
                pstmt.setTimestamp(9, toTimestamp(e.getEltBeginDate()));
                pstmt.setTimestamp(10, toTimestamp(e.getEltEndDate()));
                pstmt.setInt(11, e.getEltVersion());
                pstmt.setString(12, e.getEltConnectionUrl());
                pstmt.setInt(13, e.getEltSize());
                pstmt.setString(14, e.getEltProjectName());
                pstmt.setString(15, e.getEltProjectDescription());
                pstmt.setString(16, e.getEltContextGroupId());
                pstmt.setString(17, e.getEltContextGroupName());
                pstmt.setString(18, e.getEltContextName());
                pstmt.executeUpdate();
            }
        });
    }

    @Override
    public void clearCache() {
        // Empties the versioned caches, the options list, the values cache and the queue of
        // definitions to save, so the next run reads fresh rows; tdqCalendarsCache and
        // tdqDayTimesCache keep their entries.
        tdqAnalysisCache.clear();
        tdqAnaEleCache.clear();
        tdqIndDefinitionCache.clear();
        needSaveObjects.clear();
        optionsListcache.clear();
        tdqValuesCache.clear();
    }


}
