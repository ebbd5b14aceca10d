package com.dorvirel.doodleteris;

public final class R {
}
