// Stand-in for DataFixerUpper: only what this mod calls.
package com.mojang.serialization;

import java.util.function.Function;

// Kept as the block factory it was made from; nothing here encodes blocks.
public record MapCodec<A>(Function<?, A> factory) {
}
