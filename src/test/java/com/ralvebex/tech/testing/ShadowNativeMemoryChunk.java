/*
 * Backs the image pipeline's native memory calls with JVM off-heap memory through sun.misc.Unsafe.
 * Addresses come from nativeAllocate, and the copy and read methods take them as absolute
 * addresses. No method checks bounds, so offsets and counts must stay inside the block and the
 * array.
 */
package com.ralvebex.tech.testing;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Test host set-up: stands for the memory functions of the image pipeline's native library (which
 * Robolectric cannot load), with off-heap memory of the JVM, as the device's library uses malloc.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {

    private static final Unsafe MEMORY = unsafe();
    /**
     * Offset of element 0 inside a byte[]; array index i is then at BYTES + i, so offset 4 becomes
     * BYTES + 4.
     */
    private static final long BYTES = Unsafe.ARRAY_BYTE_BASE_OFFSET;

    @Implementation
    protected static long nativeAllocate(int size) {
        // Like malloc, the block is not zeroed. A negative size makes allocateMemory throw.
        return MEMORY.allocateMemory(size);
    }

    @Implementation
    protected static void nativeFree(long address) {
        // The address must be one nativeAllocate returned and must not have been freed already.
        MEMORY.freeMemory(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        // A null base object makes Unsafe treat address as an absolute address.
        MEMORY.copyMemory(null, address, array, BYTES + offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        MEMORY.copyMemory(array, BYTES + offset, null, address, count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        // Unsafe takes the source first, so from and to swap places against this method's order.
        MEMORY.copyMemory(from, to, count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return MEMORY.getByte(address);
    }

    private static Unsafe unsafe() {
        try {
            // Unsafe.getUnsafe refuses callers outside the boot class loader, so the singleton is
            // read from its private field.
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
