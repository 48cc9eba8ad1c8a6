package com.gardeno.ansoorbhaislucky;

/**
 * Field type of MenuActivity and HomeFragment; nothing calls into it.
 */
public class GPSTracker {
}
