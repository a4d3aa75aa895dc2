/*
 * The three states of a loaded resource, read by the verify observer in LoginBottomSheetActivity.
 */
package co.valmera.app.ui.base

enum class ResourceStatus { LOADING, SUCCESS, ERROR }
