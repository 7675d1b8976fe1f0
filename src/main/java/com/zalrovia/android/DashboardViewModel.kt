/*
 * Holds the withdrawal cards the user has selected in an observable linked list that other code
 * can watch. Selection is matched by withdrawaltype, so toggling adds at most one card per type.
 */
package com.zalrovia.android

import androidx.lifecycle.ViewModel
import il.co.theblitz.observablecollections.lists.ObservableLinkedList
import javax.inject.Inject

class DashboardViewModel @Inject constructor() : ViewModel() {

    val selectedCardList: ObservableLinkedList<WithdrawalCard> =
        ObservableLinkedList<WithdrawalCard>()


    fun isCardSelected(card: WithdrawalCard): Boolean {
        // Cards with the same withdrawaltype count as the same selection even if their other
        // fields differ.
        return selectedCardList.firstOrNull { it.withdrawaltype == card.withdrawaltype } != null
    }

    /**
     * Returns the state after the toggle: true when the card was added, false when it was removed.
     */
    fun toggleCardSelection(card: WithdrawalCard): Boolean {
        return if (isCardSelected(card)) {
            selectedCardList.remove(card)
            false
        } else {
            selectedCardList.add(card)
            true
        }
    }

    fun clearCardSelection() {
        selectedCardList.clear()
    }

}
