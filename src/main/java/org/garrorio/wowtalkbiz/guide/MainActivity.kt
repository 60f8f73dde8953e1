/*
 * Declares an empty activity that adds nothing to AppCompatActivity's defaults.
 */
package org.garrorio.wowtalkbiz.guide

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity()
