/*
 * Builds a Hibernate SessionFactory for the data mart described by a DatamartInfo in one of three
 * ways: on top of a JDBC connection the caller already holds, on an embedded HSQLDB file database,
 * or from the URL, user and password in the DatamartInfo. getSessionFactory first builds a
 * bootstrap registry, adding an insert-event handler for MS SQL Server. It then builds a standard
 * registry from the default Hibernate configuration file, overridden with datasource, schema,
 * dialect and cache settings, and finally builds the metadata and the factory. The HSQLDB location
 * constants are computed once when the class loads and are shared by every call.
 */
package org.talend.dataprofiler.persistence.utils;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.Platform;
import org.hibernate.SessionFactory;
import org.hibernate.boot.Metadata;
import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.BootstrapServiceRegistry;
import org.hibernate.boot.registry.BootstrapServiceRegistryBuilder;
import org.hibernate.boot.registry.StandardServiceRegistry;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.boot.spi.BootstrapContext;
import org.hibernate.cfg.Environment;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.event.spi.PostInsertEventListener;
import org.hibernate.event.spi.PreInsertEventListener;
import org.hibernate.integrator.spi.Integrator;
import org.hibernate.service.spi.SessionFactoryServiceRegistry;
import org.talend.dataprofiler.datamart.DatamartConstant;
import org.talend.dataprofiler.datamart.utils.DatamartConnectionProvider;
import org.talend.dataprofiler.datamart.utils.DatamartInfo;
import org.talend.dataprofiler.datamart.utils.DatamartUtils;
import org.talend.resource.ResourceManager;

public final class HibernateUtil {

    public static final String DB_HSQL_FOLDER = "TDQ_reporting_db"; //$NON-NLS-1$

    /**
     * Resolved once at class load. Inside the Eclipse platform the database sits under the
     * workspace root folder, otherwise under the JVM temporary directory. With java.io.tmpdir set
     * to /tmp the result is /tmp/TDQ_reporting_db/talend_dq, which is a file name prefix rather
     * than a directory, since HSQLDB names its database files after it.
     */
    public static final String DB_HSQL_PATH = Platform.isRunning() ? ResourceManager.getRootFolderLocation()
            .append(DB_HSQL_FOLDER).append("talend_dq").toOSString() : System.getProperty("java.io.tmpdir") + "/" //$NON-NLS-1$ //$NON-NLS-2$
            + DB_HSQL_FOLDER + "/talend_dq"; //$NON-NLS-1$

    /**
     * File-mode HSQLDB URL, so the database is opened in-process from DB_HSQL_PATH and needs no
     * server.
     */
    public static final String HSQL_DEFAULT_URL = "jdbc:hsqldb:file:" + DB_HSQL_PATH; //$NON-NLS-1$

    private static HibernateUtil instance;

    /**
     * Created lazily on the first call and then reused; the class has no instance fields, so every
     * caller shares this one stateless object.
     */
    public static HibernateUtil getInstance() {
        if (instance == null) {
            instance = new HibernateUtil();
        }
        return instance;
    }

    /**
     * Returns a new SessionFactory on each call, since nothing is cached here, so the caller is
     * responsible for closing it. Errors from Hibernate while building propagate to the caller
     * after the thread's class loader has been restored.
     */
    public SessionFactory getSessionFactory(final DatamartInfo datamartInfo, Connection connection) {

        // Load Hibernate resources with the class loader of the bundle holding this class.
        ClassLoader bundleClassLoader = this.getClass().getClassLoader();

        // Saved so the finally block can put it back. Hibernate looks up classes and resources
        // through the thread context class loader, which inside the plug-in runtime may not be
        // this bundle's loader.
        ClassLoader original = Thread.currentThread().getContextClassLoader();
        SessionFactory sessionFactory = null;
        try {
            Thread.currentThread().setContextClassLoader(bundleClassLoader);

            BootstrapServiceRegistryBuilder bootstrapBuilder = new BootstrapServiceRegistryBuilder();
            // The bootstrap registry also resolves classes and configuration files through the
            // bundle loader, independent of whatever the thread's loader is later.
            bootstrapBuilder.applyClassLoader(bundleClassLoader);
            // Add and apply the MssqlIdentityInsertHandler with needed PreInsertEventListeners
            if (DatamartUtils.isMSsql(datamartInfo.getDbType())) {
                final MssqlIdentityInsertHandler handler = new MssqlIdentityInsertHandler();
                // The integrator runs while the factory is being built, so the handler is wired
                // into every session the factory opens; one handler instance serves both event
                // types.
                bootstrapBuilder.applyIntegrator(new Integrator() {

                    @Override
                    public void integrate(Metadata metadata, BootstrapContext bootstrapContext,
                            SessionFactoryImplementor sessionFactory) {
                        EventListenerRegistry listenerRegistry = sessionFactory.getServiceRegistry().getService(
                                EventListenerRegistry.class);
                        // Prepended so the handler sees each insert before any other pre-insert
                        // listener; appended on the next line so it runs after the other
                        // post-insert listeners.
                        listenerRegistry.prependListeners(EventType.PRE_INSERT, new PreInsertEventListener[] { handler });
                        listenerRegistry.appendListeners(EventType.POST_INSERT, new PostInsertEventListener[] { handler });

                    }

                    @Override
                    public void disintegrate(SessionFactoryImplementor sessionFactory,
                            SessionFactoryServiceRegistry serviceRegistry) {
                        // nothing

                    }
                });

            }
            BootstrapServiceRegistry bootstrapRegistry = bootstrapBuilder.build();
            StandardServiceRegistryBuilder registryBuilder = new StandardServiceRegistryBuilder(bootstrapRegistry);
            // Datasource
            if (connection != null) {
                // Use the existing connection through a connection provider.

                Map<String, Object> settings = new HashMap<String, Object>();
                // The caller's connection is wrapped in a provider, so no URL, driver, user or
                // password is set on this path; schema and, for SQL Server, catalog are still
                // applied.
                settings.put(Environment.CONNECTION_PROVIDER, new DatamartConnectionProvider(connection));
                // configure() with no argument loads hibernate.cfg.xml from the class path, found
                // here through the bundle loader.
                registryBuilder.applySettings(settings).configure();

                registryBuilder.applySetting(Environment.DEFAULT_SCHEMA,
                        DatamartUtils.getHibernateSchema(datamartInfo));
                if (DatamartUtils.isMSsql(datamartInfo.getDbType())) {
                    // SQL Server names tables as catalog.schema.table, so the database name is
                    // also supplied as the default catalog.
                    registryBuilder.applySetting(Environment.DEFAULT_CATALOG, datamartInfo.getDbName());
                }
            } else if (DatamartUtils.isHsql(datamartInfo)) {
                // Every branch calls configure() before applySetting, so the values applied
                // afterwards replace any same-named entries from the configuration file.
                registryBuilder.configure();
                registryBuilder.applySetting(Environment.URL, HSQL_DEFAULT_URL);
                // A null or empty user falls back to the HSQLDB default administrator sa; this
                // branch applies no password.
                String user = !StringUtils.isEmpty(datamartInfo.getUser()) ? datamartInfo.getUser() : "sa";//$NON-NLS-1$

                registryBuilder.applySetting(Environment.USER, user);
                registryBuilder.applySetting(Environment.DRIVER, datamartInfo.getDriver());

            } else {
                registryBuilder.configure();
                registryBuilder.applySetting(Environment.URL, datamartInfo.getUrl());
                registryBuilder.applySetting(Environment.USER, datamartInfo.getUser());
                registryBuilder.applySetting(Environment.DEFAULT_SCHEMA,
                        DatamartUtils.getHibernateSchema(datamartInfo));
                if (DatamartUtils.isMSsql(datamartInfo.getDbType())) {
                    registryBuilder.applySetting(Environment.DEFAULT_CATALOG, datamartInfo.getDbName());
                }
                registryBuilder.applySetting(Environment.DRIVER, datamartInfo.getDriver());
                registryBuilder.applySetting(Environment.PASS, datamartInfo.getPassword());
            }

            // Dialect
            registryBuilder.applySetting(Environment.DIALECT,
                    loadDialectClass(DatamartUtils.getIdGeneratorDialect(datamartInfo)));
            // Disable second level cache
            registryBuilder.applySetting(Environment.USE_SECOND_LEVEL_CACHE, "false");//$NON-NLS-1$
            registryBuilder.applySetting(Environment.USE_QUERY_CACHE, "false");//$NON-NLS-1$

            // Build StandardServiceRegistry to customize ClassLoader
            StandardServiceRegistry registry = registryBuilder.build();

            // No annotated classes or mapping files are added to the MetadataSources here, so the
            // entity mappings are whatever the loaded configuration file lists.
            MetadataSources metadataSources = new MetadataSources(registry);
            Metadata metadata = metadataSources.buildMetadata();
            sessionFactory = metadata.buildSessionFactory();
        } finally {
            // Restore current Thread context classloader
            Thread.currentThread().setContextClassLoader(original);
        }
        return sessionFactory;
    }

    /**
     * Returns the dialect as a Class when the data mart bundle's loader can find it, and otherwise
     * the bare class name. The DIALECT setting accepts either form, and Hibernate resolves a name
     * through its own class loading.
     */
    private static Object loadDialectClass(String dialectClassName) {
        try {
            return DatamartConstant.class.getClassLoader().loadClass(dialectClassName);
        } catch (ClassNotFoundException e) {
            return dialectClassName;
        }
    }
}
