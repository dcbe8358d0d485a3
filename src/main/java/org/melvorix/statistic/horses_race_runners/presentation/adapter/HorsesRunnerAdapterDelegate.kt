/*
 * Builds the list delegate that fills a runner's row from a HorsesRunnerModel on each bind.
 */
package org.melvorix.statistic.horses_race_runners.presentation.adapter

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.melvorix.client1.R
import org.melvorix.statistic.databinding.ItemHorseRunnerBinding
import runnersmodel.HorsesRunnerModel

/** A runner's row: saddle number, horse, jockey and carried weight. */
fun horsesRunnerAdapterDelegate(): AdapterDelegate<List<HorsesRunnerModel>> =
    adapterDelegateViewBinding<HorsesRunnerModel, HorsesRunnerModel, ItemHorseRunnerBinding>(
        viewBinding = { inflater, parent -> ItemHorseRunnerBinding.inflate(inflater, parent, false) },
    ) {
        bind {
            binding.tvNumber.text = item.number.toString()
            binding.tvHorse.text = item.horse
            binding.tvJockey.text = item.jockey
            // The weight is formatted through the statistic_runner_weight string resource, which
            // decides how the number is shown.
            binding.tvWeight.text = getString(R.string.statistic_runner_weight, item.weight)
        }
    }
