@file:JvmName("ObservableFields")

package ph.com.calmebex.mysmart.etc

import android.databinding.ObservableField

/*
 * Helpers for the text fields of the view models. The field's text is set under several names
 * (setError, setValue, setObservableValue, setField, setFieldError, setObservable): all do the same.
 */

fun ObservableField<String>.isEmpty(): Boolean = get().isNullOrEmpty()

fun ObservableField<String>.isBlank(): Boolean = get().isNullOrBlank()

/** The same as [isEmpty]. */
fun isFieldEmpty(field: ObservableField<String>): Boolean = field.isEmpty()

fun ObservableField<String>.setError(value: String?) = set(value)

infix fun ObservableField<String>.setValue(value: String?) = set(value)

fun ObservableField<String>.setObservableValue(value: String?) = set(value)

@JvmName("setFieldText")
fun setError(field: ObservableField<String>, value: String?) = field.set(value)

fun setField(field: ObservableField<String>, value: String?) = field.set(value)

fun setFieldError(field: ObservableField<String>, value: String?) = field.set(value)

fun setObservable(field: ObservableField<String>, value: String?) = field.set(value)
