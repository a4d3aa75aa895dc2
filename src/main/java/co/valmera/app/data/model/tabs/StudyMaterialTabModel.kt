/*
 * A study-material tab entry with two optional strings, type and tabName.
 */
package co.valmera.app.data.model.tabs

data class StudyMaterialTabModel(val type: String?, val tabName: String?)
