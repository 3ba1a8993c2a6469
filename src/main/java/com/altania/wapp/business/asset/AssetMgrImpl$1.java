package com.altania.wapp.business.asset;
