/*
 * Runs a video download inside an Android LifecycleService, driven by a view model that comes from
 * a component the application registers. start() puts the params into an intent, and
 * onStartCommand reads them and passes them to the view model together with downloadScope().
 * onCreate listens to the view model's events while the service is at least STARTED. Stop and
 * Cancel events end the service, and onDestroy releases the view model. The component and view
 * model are built lazily, the first time onCreate uses them.
 */
package org.melvorix.app_start.impl.presentation.service

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleService
import ft.DownloadVideoBackgroundComponent
import ft.DownloadVideoBackgroundComponentFactory
import di.ComponentProvider
import org.melvorix.ui_common.utils.downloadScope
import org.melvorix.ui_common.utils.observeWithLifecycle

class DownloadVideoBackgroundService : LifecycleService() {
    // Resolves the component factory registered by the application
    private val component: DownloadVideoBackgroundComponent by lazy {
        // If the application is not a ComponentProvider, or the factory is missing or has another
        // type, the chain turns null and the exception below is thrown on first access.
        val provider = application as? ComponentProvider
        val factory = provider
            ?.dependencies
            ?.get(DownloadVideoBackgroundComponentFactory::class.java)
            ?.get() as? DownloadVideoBackgroundComponentFactory
        factory?.get()
            ?: throw IllegalStateException("Cannot create dependency ${DownloadVideoBackgroundComponentFactory::class.java}")
    }

    private val viewModel: DownloadVideoBackgroundViewModel by lazy {
        component.getViewModel()
    }

    /**
     * Continue keeps the service running; stopSelf() without an id stops it even if later starts
     * are pending.
     */
    private fun handleEvent(event: DownloadVideoBackgroundEvent) = when (event) {
        DownloadVideoBackgroundEvent.Continue -> {
        }
        DownloadVideoBackgroundEvent.Stop -> {
            stopSelf()
        }

        DownloadVideoBackgroundEvent.Cancel -> {
            stopSelf()
        }
    }


    override fun onCreate() {
        super.onCreate()
        viewModel.observeEvents().observeWithLifecycle(owner = this, minActiveState = Lifecycle.State.STARTED, ::handleEvent)
    }

    override fun onDestroy() {
        // Runs before super.onDestroy(), so the view model is released before the lifecycle
        // reaches DESTROYED.
        viewModel.release()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent from a system restart has nothing to download, so the service stops; a
        // missing params extra throws instead of being ignored, so every start must come through start().
        if (intent == null) {
            stopSelf(startId)
            return super.onStartCommand(intent, flags, startId)
        }
        val params = intent
            .getParcelableExtra<DownloadVideoBackgroundServiceParams>(PARAMS_KEY)
            ?: throw IllegalArgumentException()
        viewModel.startDownload(params, downloadScope())
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        fun start(context: Context, params: DownloadVideoBackgroundServiceParams) {
            val intent = Intent(context, DownloadVideoBackgroundService::class.java)
            intent.putExtra(PARAMS_KEY, params)
            context.startService(intent)
        }

        /**
         * start() writes this key and onStartCommand reads it.
         */
        private const val PARAMS_KEY = "KEY_DOWNLOAD_VIDEO_BACKGROUND_SERVICE_PARAMS"
    }
}
