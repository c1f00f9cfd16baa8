package com.elririo.cydarex20.ui.activity;
