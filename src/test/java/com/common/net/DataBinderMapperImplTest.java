/*
 * Checks that DataBinderMapperImpl, added to a MergedDataBinderMapper as the runtime does, answers
 * unknown ids and layouts with empty results, and that it lists the base adapters mapper as its
 * dependency.
 */
package com.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.databinding.MergedDataBinderMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void answersTheRuntimeLookUpsThroughItsMergedMapper() {
        // The runtime's app mapper adds each module's mapper, and with it its dependencies.
        MergedDataBinderMapper runtime = new MergedDataBinderMapper();
        runtime.addMapper(new DataBinderMapperImpl());
        View view = new View(RuntimeEnvironment.getApplication());

        // BR id 0 is _all in every data binding module.
        assertEquals("_all", runtime.convertBrIdToString(0));
        assertEquals(0, runtime.getLayoutId("layout/unknown_0"));
        // Layout id 1 yields no binder through both the single-view and array overloads, and an
        // empty view array gives null as well.
        assertNull(runtime.getDataBinder(null, view, 1));
        assertNull(runtime.getDataBinder(null, new View[] {view}, 1));
        assertNull(new DataBinderMapperImpl().getDataBinder(null, new View[0], 1));
        assertTrue(new DataBinderMapperImpl().collectDependencies().get(0)
                instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
    }
}
