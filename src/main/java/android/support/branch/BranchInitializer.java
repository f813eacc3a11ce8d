/*
 * Wires the app into two ad layers at startup: first the DSP AdSdkManager through an AdContext,
 * then MediationManager through a MediationConfig, then the CSJ SDK helper. Every collaborator is
 * created once up front and handed to builder setters. Some objects serve both builders, but under
 * different setters. Each stage sits in its own try block that catches Throwable, so a failing DSP
 * setup still lets mediation start. A failure inside MediationManager.init, however, also skips
 * CSJSdkHelper.init.
 */
package android.support.branch;

import android.app.Application;
import android.support.branch.config.AdSourceNameMapper;
import android.support.branch.config.AlwaysAllowFilter;
import android.support.branch.config.ApiUrlConfig;
import android.support.branch.config.ClientSlotInfoMapper;
import android.support.branch.config.NativeApiUrls;
import android.support.branch.config.PassThroughMapper;
import android.support.branch.config.ShowableFilter;
import android.support.branch.image.AdImageLoader;
import android.support.branch.info.AppInfoProvider;
import android.support.branch.source.MaterialFactoryRegistry;
import android.support.branch.source.NoopMaterialSource;
import android.support.branch.source.csjad.CSJSdkHelper;
import android.support.branch.task.TaskAdapter2;
import android.support.branch.view.ViewFactory;

import com.android.ots.flavor.defaultconfig.ClientDefaultConfigProvider;
import com.mooc.network.NetworkFactory;
import com.mooc.network.core.NetworkClient;
import com.fenvenex.shadow.impl.PresetParamsImpl;
import com.fenvenex.shadow.mediation.MediationManager;

/**
 * Sets up the DSP SDK and the ad mediation layer.
 **/
public class BranchInitializer
{
    /**
     * Builds the DSP context first, then the mediation config. Both share the same NetworkClient,
     * AdImageLoader, TaskAdapter2, PresetParamsImpl, AppInfoProvider and PassThroughMapper
     * instances.
     */
    public static void init(Application application)
    {
        // Roles differ per builder. TaskAdapter2 is the DSP trackers and the mediation task
        // executor. AppInfoProvider is the DSP reporter and the mediation callback.
        // PresetParamsImpl is the DSP exposure listener and the mediation app info. AdImageLoader
        // is the DSP click listener and the mediation image loader. PassThroughMapper is the DSP
        // loader and the mediation transformer.
        TaskAdapter2 TaskAdapter = new TaskAdapter2();
        AppInfoProvider AppInfoProvider = new AppInfoProvider();
        PresetParamsImpl PresetParamsImpl = new PresetParamsImpl(application);
        ViewFactory ViewFactory = new ViewFactory();
        NativeApiUrls NativeApiUrls = new NativeApiUrls();
        AlwaysAllowFilter AlwaysAllowFilter = new AlwaysAllowFilter();
        // This is the instance returned by getInstance rather than a new object, so the DSP
        // callback is that shared instance.
        ConfigProvider ConfigProvider = android.support.branch.ConfigProvider.getInstance();
        PassThroughMapper PassThroughMapper = new PassThroughMapper();
        // This one client serves as the DSP network client and as the mediation network.
        NetworkClient NetworkClient = NetworkFactory.newClient(application, null);
        AdImageLoader AdImageLoader = new AdImageLoader();

        try
        {
            // build() runs inside the try as well, so an exception while building the context also
            // skips AdSdkManager initialization.
            com.fenvenex.dsp.AdContext AdContext = new com.fenvenex.dsp.AdContext.AdContextBuilder().setClickListener(AdImageLoader)
                    .setTrackers(TaskAdapter)
                    .setNetworkClient(NetworkClient)
                    .setExposureListener(PresetParamsImpl)
                    .setReporter(AppInfoProvider)
                    .setLoader(PassThroughMapper)
                    .setConfig(ViewFactory)
                    .setAdEvent(NativeApiUrls)
                    .setAdAction(AlwaysAllowFilter)
                    .setCallback(ConfigProvider)
                    .setIsDsp(false).build();
            
            // The SDK manager is looked up with the Application passed to init, then initialized
            // with the context built above.
            com.fenvenex.dsp.AdSdkManager.getInstance(application).init(AdContext);
        }
        catch (Throwable ignored)
        {
            // Ignore
        }
        
        // These objects feed only the mediation config. They are created after the DSP block, so
        // they exist whatever that block did.
        MaterialFactoryRegistry MaterialFactoryRegistry = new MaterialFactoryRegistry();
        NoopMaterialSource NoopMaterialSource = new NoopMaterialSource();
        ApiUrlConfig ApiUrlConfig = new ApiUrlConfig();
        AdSourceNameMapper AdSourceNameMapper = new AdSourceNameMapper();
        ClientDefaultConfigProvider ClientDefaultConfigProvider = new ClientDefaultConfigProvider();
        ClientSlotInfoMapper ClientSlotInfoMapper = new ClientSlotInfoMapper();
        ShowableFilter ShowableFilter = new ShowableFilter();
        
        try
        {
            MediationManager.init(new com.fenvenex.shadow.mediation.MediationConfig.Builder().setApplication(application)
                .setNetwork(NetworkClient)
                .setDataSource(ApiUrlConfig)
                .setCallback(AppInfoProvider)
                .setAppInfo(PresetParamsImpl)
                .setImageLoader(AdImageLoader)
                .setSourceProvider(ClientDefaultConfigProvider)
                .setTransformer(PassThroughMapper)
                .setTaskExecutor(TaskAdapter)
                .setTag(NoopMaterialSource)
                .setValidator(ShowableFilter)
                .setConfigReader(ClientSlotInfoMapper)
                .setLoaderFactory(MaterialFactoryRegistry)
                .setKeyResolver(AdSourceNameMapper)
                
                .setStartImmediately(true).build());
            
            // This runs only if MediationManager.init returned normally, since both calls share
            // one try block.
            CSJSdkHelper.init(application);
        }
        catch (Throwable ignored)
        {
            // Ignore
        }

        
    }
}
