package com.galmerix.vukasocial.ui.contentcreation

import com.galmerix.vukasocial.utils.AppBaseActivity

/** Builds a web page on a canvas of texts, pictures and shapes. */
class CreatePageActivity : AppBaseActivity()
