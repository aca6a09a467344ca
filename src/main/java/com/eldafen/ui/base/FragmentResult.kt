/*
 * Value passed back between fragments; tag defaults to empty, and data holds any payload.
 */
package com.eldafen.ui.base

class FragmentResult(var tag:String="",var data: Any)
