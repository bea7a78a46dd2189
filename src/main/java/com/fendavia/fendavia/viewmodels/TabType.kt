/*
 * Lists the two tabs that AppViewModel can mark as selected.
 */
package com.fendavia.fendavia.viewmodels

enum class TabType {
    FILES, SETTINGS
}
