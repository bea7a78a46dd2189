package com.fendavia.fendavia
