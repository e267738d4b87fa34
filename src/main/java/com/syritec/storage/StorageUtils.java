package com.syritec.storage;

/**
 * Holds no members.
 */
public class StorageUtils {}
