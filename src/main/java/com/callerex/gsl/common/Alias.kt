package com.callerex.gsl.common
