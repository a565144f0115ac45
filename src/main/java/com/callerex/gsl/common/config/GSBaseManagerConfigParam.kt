/*
 * Empty open base type for manager configuration parameters to extend.
 */
package com.callerex.gsl.common.config

open class GSBaseManagerConfigParam
