// Stand-in for the HTTP download manager's Priority: queued downloads start higher priority first.
package com.coolerfall.download;

public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
