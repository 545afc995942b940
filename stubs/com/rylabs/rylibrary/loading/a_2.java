// Stand-in for rylibrary's short-named loading callback (private library): a() = the work is done (close the loading UI).
package com.rylabs.rylibrary.loading;

public interface a_2 {
    void a();
}
