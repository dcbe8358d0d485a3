package org.melvorix.personal.impl.presentation.edit

import org.melvorix.personal.impl.presentation.edit.recycler.RecyclerProfileEditViewModel

/** The edit screen's view model as the choosers shown over it reach it (the keyboard's state). */
typealias EditPersonalSharedViewModel = RecyclerProfileEditViewModel

typealias PersonalDataSharedViewModel = RecyclerProfileEditViewModel
