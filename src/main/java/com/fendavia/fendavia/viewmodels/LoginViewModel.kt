/*
 * Declares an empty ViewModel with no state or methods of its own.
 */
package com.fendavia.fendavia.viewmodels

import androidx.lifecycle.ViewModel

class LoginViewModel : ViewModel()
