/*
 * Steps board.rotation up through 0, 1, 2 and 3, the counterpart of RotateLeftListener, which
 * counts down. For the current piece type and state, it finds the first active cell, may shift the
 * piece off a wall with moveRight or moveLeft, and checks the cells it will fill against settled.
 * It then sets and clears cells at fixed offsets from that first cell. The labelled breaks decide
 * the outcome: break advanceRotation reaches the counter. A plain break out of an inner switch
 * falls through to the restore of the saved copy and then to break skipRotation.
 */
package com.dorvirel.doodleteris;

import android.view.View;

/**
 * Click handler that turns the active piece of game.board one step, editing activePiece cell by
 * cell for each piece type and rotation state, and refusing moves into settled cells.
 */
final class RotateRightListener
implements View.OnClickListener {
    /**
     * The game whose board each click edits, and whose clearBoard, vibrate and redrawBoard frame
     * the edit. It is set once in the constructor.
     */
    final Game game;

    RotateRightListener(Game game) {
        this.game = game;
    }

    @Override
    public final void onClick(View view) {
        // cell is the row-major scan position, and row and col are the first active cell derived
        // from it. Each case sets all three before reading them.
        int cell;
        int row;
        int col;
        // Runs before the piece is touched. redrawBoard at the end runs on every path, whether the
        // rotation succeeded or was blocked.
        this.game.clearBoard();
        // board refers to the same object as game.board, so reassigning board.activePiece on a
        // blocked turn changes what the game draws.
        Board board = this.game.board;
        // Kept so that a blocked rotation also takes back the wall shift made for it.
        boolean[][] before = new boolean[20][];
        // Each row is cloned separately, because cloning only the outer array would leave both
        // arrays sharing the rows that the edits change in place.
        for (int i = 0; i < 20; i++) {
            before[i] = board.activePiece[i].clone();
        }
        // A failed rotation leaves the rotation state unchanged; a successful one
        // (or a piece with no rotation handling) advances it.
        skipRotation: {
            // board.rotation is matched as rotation + 1, so cases 1 to 4 stand for states 0 to 3.
            // Any other value takes the inner default and only advances the counter. A piece type
            // with no case here, such as 3, always advances without changing any cells.
            advanceRotation: switch (board.pieceType) {
                case 0:
                    // This piece has two shapes. States 1 and 3 share one transform and states 2
                    // and 4 share the other, so edits to one case must be copied to its pair.
                    switch (board.rotation + 1) {
                        case 1: {
                            // Row-major scan for the piece's first cell. The loop has no upper
                            // bound, so activePiece must hold at least one cell. Dividing by 9
                            // visits only columns 0 to 8 of each row, so this orientation relies
                            // on its first cell never lying in column 9. For example, a first cell
                            // at row 3, column 5 stops the scan at cell 32 (32 / 9 = 3, 32 % 9 =
                            // 5).
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            // Horizontal to vertical: a bar on row, columns col to col + 3,
                            // becomes column col + 2, rows row - 1 to row + 2, keeping cell (row,
                            // col + 2). For example, a bar on row 5, columns 3 to 6, becomes
                            // column 5, rows 4 to 7. The guards reject first cells on row 0, where
                            // row - 1 would be negative, and on rows 18 and 19, where row + 2
                            // would pass row 19.
                            if (row != 18 && row != 19 && row != 0 && !board.settled[row - 1][col + 2] && !board.settled[row + 1][col + 2] && !board.settled[row + 2][col + 2]) {
                                board.activePiece[row - 1][col + 2] = true;
                                board.activePiece[row + 1][col + 2] = true;
                                board.activePiece[row + 2][col + 2] = true;
                                board.activePiece[row][col] = false;
                                board.activePiece[row][col + 1] = false;
                                board.activePiece[row][col + 3] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        case 2: {
                            // Dividing by 10 visits all ten columns of each row. A first cell at
                            // row 3, column 5 stops this scan at cell 35.
                            for (cell = 0; !board.activePiece[cell / 10][cell % 10]; ++cell) {
                            }
                            row = cell / 10;
                            col = cell % 10;
                            // Vertical to horizontal needs columns col - 2 to col + 1. A bar in
                            // column 0 is shifted two right, one in column 1 one right, and one in
                            // column 9 one left. col is adjusted by hand because the scan is not
                            // rerun after a move. For example, a bar in column 0 is shifted to
                            // column 2, then lies on row + 1, columns 0 to 3.
                            if (col == 0) {
                                if (!board.moveRight()) break;
                                if (!board.moveRight()) {
                                    // Undoes the first shift so that a failed two-column move does
                                    // not leave the piece one column over.
                                    board.moveLeft();
                                    break;
                                }
                                col += 2;
                            }
                            if (col == 1) {
                                if (!board.moveRight()) break;
                                ++col;
                            }
                            if (col == 9) {
                                if (!board.moveLeft()) break;
                                --col;
                            }
                            // Only the three cells the piece moves into are checked against
                            // settled, because (row + 1, col) already belongs to the bar. No row
                            // guard is needed, because row + 1 is inside the vertical bar.
                            if (!board.settled[row + 1][col - 2] && !board.settled[row + 1][col - 1] && !board.settled[row + 1][col + 1]) {
                                board.activePiece[row + 1][col - 2] = true;
                                board.activePiece[row + 1][col - 1] = true;
                                board.activePiece[row + 1][col + 1] = true;
                                // Cell (row + 1, col) stays and becomes part of the new row. For
                                // example, a bar in column 6, rows 2 to 5, becomes row 3, columns
                                // 4 to 7.
                                board.activePiece[row][col] = false;
                                board.activePiece[row + 2][col] = false;
                                board.activePiece[row + 3][col] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        // State 2 repeats the state 0 edit cell for cell. It runs after the state
                        // 1 turn has laid the bar on a row again.
                        case 3: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            if (row != 18 && row != 19 && row != 0 && !board.settled[row - 1][col + 2] && !board.settled[row + 1][col + 2] && !board.settled[row + 2][col + 2]) {
                                board.activePiece[row - 1][col + 2] = true;
                                board.activePiece[row + 1][col + 2] = true;
                                board.activePiece[row + 2][col + 2] = true;
                                board.activePiece[row][col] = false;
                                board.activePiece[row][col + 1] = false;
                                board.activePiece[row][col + 3] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        // State 3 repeats the state 1 edit, turning the column back into a row.
                        // The counter then wraps to 0, where the row shape is expected.
                        case 4: {
                            for (cell = 0; !board.activePiece[cell / 10][cell % 10]; ++cell) {
                            }
                            row = cell / 10;
                            col = cell % 10;
                            if (col == 0) {
                                if (!board.moveRight()) break;
                                if (!board.moveRight()) {
                                    board.moveLeft();
                                    break;
                                }
                                col += 2;
                            }
                            if (col == 1) {
                                if (!board.moveRight()) break;
                                ++col;
                            }
                            if (col == 9) {
                                if (!board.moveLeft()) break;
                                --col;
                            }
                            if (!board.settled[row + 1][col - 2] && !board.settled[row + 1][col - 1] && !board.settled[row + 1][col + 1]) {
                                board.activePiece[row + 1][col - 2] = true;
                                board.activePiece[row + 1][col - 1] = true;
                                board.activePiece[row + 1][col + 1] = true;
                                board.activePiece[row][col] = false;
                                board.activePiece[row + 2][col] = false;
                                board.activePiece[row + 3][col] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        default:
                            break advanceRotation;
                    }
                    // Reached only through a plain break out of the inner switch, which means the
                    // rotation was blocked, so the piece goes back to where it was and the rotation
                    // counter is left as it was.
                    board.activePiece = before;
                    break skipRotation;
                // Piece type 1 has four distinct edits, one per state. Each adds and clears cells
                // around the first active cell and leaves the rest in place.
                case 1:
                    switch (board.rotation + 1) {
                        case 1: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            // Only cells entering the piece are checked. Rows 18 and 19 are
                            // rejected because row + 2 would pass row 19.
                            if (row != 18 && row != 19 && !board.settled[row][col + 1] && !board.settled[row][col + 2] && !board.settled[row + 2][col + 1]) {
                                board.activePiece[row][col + 1] = true;
                                board.activePiece[row][col + 2] = true;
                                board.activePiece[row + 2][col + 1] = true;
                                // For example, a first cell at (4, 2) adds (4, 3), (4, 4) and (6,
                                // 3) and clears (4, 2), (5, 2) and (5, 4).
                                board.activePiece[row][col] = false;
                                board.activePiece[row + 1][col] = false;
                                board.activePiece[row + 1][col + 2] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        // This state relies on the piece already covering rows row + 1 and row +
                        // 2, which it clears, so no row guard is made.
                        case 2: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            // A first cell in column 0 would make col - 1 negative, so the piece
                            // is shifted one column right before the check.
                            if (col == 0) {
                                // A blocked shift breaks to the restore. A successful one is
                                // matched by ++col, because the scan is not rerun.
                                if (!board.moveRight()) break;
                                ++col;
                            }
                            if (!board.settled[row][col - 1] && !board.settled[row + 1][col + 1]) {
                                board.activePiece[row][col - 1] = true;
                                board.activePiece[row + 1][col + 1] = true;
                                board.activePiece[row + 1][col] = false;
                                board.activePiece[row + 2][col] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        // Rows 18 and 19 are refused because the cells added at row + 2 would pass
                        // row 19. Only two cells move in this state.
                        case 3: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            if (row != 18 && row != 19 && !board.settled[row + 2][col + 1] && !board.settled[row + 2][col + 2]) {
                                board.activePiece[row + 2][col + 1] = true;
                                board.activePiece[row + 2][col + 2] = true;
                                board.activePiece[row][col] = false;
                                board.activePiece[row][col + 1] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        case 4: {
                            for (cell = 0; !board.activePiece[cell / 10][cell % 10]; ++cell) {
                            }
                            row = cell / 10;
                            col = cell % 10;
                            // The shape also covers col - 1, so col is at least 1 here. Only
                            // column 1 needs a shift to make col - 2 valid.
                            if (col == 1) {
                                if (!board.moveRight()) break;
                                ++col;
                            }
                            if (!board.settled[row][col - 2] && !board.settled[row + 1][col - 2] && !board.settled[row + 1][col - 1]) {
                                board.activePiece[row][col - 2] = true;
                                board.activePiece[row + 1][col - 2] = true;
                                board.activePiece[row + 1][col - 1] = true;
                                // For example, a first cell at (8, 5) adds (8, 3), (9, 3) and (9,
                                // 4) and clears (8, 5), (10, 4) and (10, 5). The ten-column scan
                                // means a first cell in column 9 is also found.
                                board.activePiece[row][col] = false;
                                board.activePiece[row + 2][col - 1] = false;
                                board.activePiece[row + 2][col] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        default:
                            break advanceRotation;
                    }
                    board.activePiece = before;
                    break skipRotation;
                // Piece type 2 has four distinct edits. State 0 scans all ten columns, and the
                // other states stop at column 8.
                case 2:
                    switch (board.rotation + 1) {
                        case 1: {
                            for (cell = 0; !board.activePiece[cell / 10][cell % 10]; ++cell) {
                            }
                            row = cell / 10;
                            col = cell % 10;
                            // Rows 18 and 19 are refused for the cells added at row + 2. col - 1
                            // and col - 2 get no shift, so this state relies on the first cell
                            // lying in column 2 or beyond, as the cleared cell at (row + 1, col -
                            // 2) implies.
                            if (row != 18 && row != 19 && !board.settled[row][col - 1] && !board.settled[row + 2][col - 1] && !board.settled[row + 2][col]) {
                                board.activePiece[row][col - 1] = true;
                                board.activePiece[row + 2][col - 1] = true;
                                board.activePiece[row + 2][col] = true;
                                // For example, a first cell at (3, 6) adds (3, 5), (5, 5) and (5,
                                // 6) and clears (3, 6), (4, 4) and (4, 6).
                                board.activePiece[row][col] = false;
                                board.activePiece[row + 1][col - 2] = false;
                                board.activePiece[row + 1][col] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        // The nine-column scan keeps col at 8 or less, so col + 1 stays on the
                        // board. Only col - 1 needs the shift off column 0.
                        case 2: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            if (col == 0) {
                                if (!board.moveRight()) break;
                                ++col;
                            }
                            if (!board.settled[row][col - 1] && !board.settled[row][col + 1] && !board.settled[row + 1][col - 1]) {
                                board.activePiece[row][col - 1] = true;
                                board.activePiece[row][col + 1] = true;
                                board.activePiece[row + 1][col - 1] = true;
                                board.activePiece[row + 1][col] = false;
                                board.activePiece[row + 2][col] = false;
                                board.activePiece[row + 2][col + 1] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        // Rows 18 and 19 are refused because the cells added at row + 2 would pass
                        // row 19.
                        case 3: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            if (row != 18 && row != 19 && !board.settled[row + 1][col + 2] && !board.settled[row + 2][col + 2]) {
                                board.activePiece[row + 1][col + 2] = true;
                                board.activePiece[row + 2][col + 2] = true;
                                // For example, a first cell at (2, 3) adds (3, 5) and (4, 5) and
                                // clears (2, 3) and (3, 3).
                                board.activePiece[row][col] = false;
                                board.activePiece[row + 1][col] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        // No row guard is made, because row + 2 holds a cell this edit clears. The
                        // shift off column 0 keeps col - 1 on the board.
                        case 4: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            if (col == 0) {
                                if (!board.moveRight()) break;
                                ++col;
                            }
                            if (!board.settled[row + 1][col - 1] && !board.settled[row + 1][col]) {
                                board.activePiece[row + 1][col - 1] = true;
                                board.activePiece[row + 1][col] = true;
                                board.activePiece[row][col] = false;
                                board.activePiece[row + 2][col + 1] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        default:
                            break advanceRotation;
                    }
                    board.activePiece = before;
                    break skipRotation;
                // Piece type 4 has two edits: states 0 and 2 share one, and states 1 and 3 share
                // the other, so a change to one case must be copied to its pair.
                case 4:
                    switch (board.rotation + 1) {
                        case 1: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            // Only row 18 is excluded, because the shape also covers row + 1, so
                            // its first cell cannot be on row 19.
                            if (row != 18 && !board.settled[row + 1][col + 1] && !board.settled[row + 2][col + 1]) {
                                board.activePiece[row + 1][col + 1] = true;
                                board.activePiece[row + 2][col + 1] = true;
                                // For example, a first cell at (5, 4) adds (6, 5) and (7, 5) and
                                // clears (5, 5) and (6, 3). The cleared cell at col - 1 means this
                                // state relies on col being at least 1, so no shift is made.
                                board.activePiece[row][col + 1] = false;
                                board.activePiece[row + 1][col - 1] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        // The cell added at col - 1 needs the shift off column 0. The nine-column
                        // scan keeps col + 1 within column 9.
                        case 2: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            if (col == 0) {
                                if (!board.moveRight()) break;
                                ++col;
                            }
                            if (!board.settled[row][col + 1] && !board.settled[row + 1][col - 1]) {
                                board.activePiece[row][col + 1] = true;
                                board.activePiece[row + 1][col - 1] = true;
                                board.activePiece[row + 1][col + 1] = false;
                                board.activePiece[row + 2][col + 1] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        // Copies the state 0 edit exactly.
                        case 3: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            if (row != 18 && !board.settled[row + 1][col + 1] && !board.settled[row + 2][col + 1]) {
                                board.activePiece[row + 1][col + 1] = true;
                                board.activePiece[row + 2][col + 1] = true;
                                board.activePiece[row][col + 1] = false;
                                board.activePiece[row + 1][col - 1] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        // Copies the state 1 edit exactly. After it, the counter wraps to 0.
                        case 4: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            if (col == 0) {
                                if (!board.moveRight()) break;
                                ++col;
                            }
                            if (!board.settled[row][col + 1] && !board.settled[row + 1][col - 1]) {
                                board.activePiece[row][col + 1] = true;
                                board.activePiece[row + 1][col - 1] = true;
                                board.activePiece[row + 1][col + 1] = false;
                                board.activePiece[row + 2][col + 1] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        default:
                            break advanceRotation;
                    }
                    board.activePiece = before;
                    break skipRotation;
                // Piece type 5 pairs its states too: 0 with 2 and 1 with 3, with each pair
                // repeating one edit.
                case 5:
                    switch (board.rotation + 1) {
                        case 1: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            // Only row 18 is tested, so this edit relies on the first cell never
                            // lying on row 19, where the cell added at row + 2 would pass the last
                            // row.
                            if (row != 18 && !board.settled[row + 2][col + 1] && !board.settled[row][col + 2]) {
                                board.activePiece[row + 2][col + 1] = true;
                                board.activePiece[row][col + 2] = true;
                                // For example, a first cell at (6, 2) adds (8, 3) and (6, 4) and
                                // clears (6, 2) and (6, 3).
                                board.activePiece[row][col] = false;
                                board.activePiece[row][col + 1] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        case 2: {
                            for (cell = 0; !board.activePiece[cell / 10][cell % 10]; ++cell) {
                            }
                            row = cell / 10;
                            col = cell % 10;
                            // The shape also covers col - 1, so col is at least 1. Only column 1
                            // needs a shift before col - 2 is used.
                            if (col == 1) {
                                if (!board.moveRight()) break;
                                ++col;
                            }
                            if (!board.settled[row][col - 2] && !board.settled[row][col - 1]) {
                                board.activePiece[row][col - 2] = true;
                                board.activePiece[row][col - 1] = true;
                                // For example, a first cell at (1, 4) adds (1, 2) and (1, 3) and
                                // clears (1, 4) and (3, 3). No row guard is made, since row + 2
                                // holds a cell the edit clears.
                                board.activePiece[row][col] = false;
                                board.activePiece[row + 2][col - 1] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        // Copies the state 0 edit exactly.
                        case 3: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            if (row != 18 && !board.settled[row + 2][col + 1] && !board.settled[row][col + 2]) {
                                board.activePiece[row + 2][col + 1] = true;
                                board.activePiece[row][col + 2] = true;
                                board.activePiece[row][col] = false;
                                board.activePiece[row][col + 1] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        // Copies the state 1 edit exactly, after which the counter wraps to 0.
                        case 4: {
                            for (cell = 0; !board.activePiece[cell / 10][cell % 10]; ++cell) {
                            }
                            row = cell / 10;
                            col = cell % 10;
                            if (col == 1) {
                                if (!board.moveRight()) break;
                                ++col;
                            }
                            if (!board.settled[row][col - 2] && !board.settled[row][col - 1]) {
                                board.activePiece[row][col - 2] = true;
                                board.activePiece[row][col - 1] = true;
                                board.activePiece[row][col] = false;
                                board.activePiece[row + 2][col - 1] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        default:
                            break advanceRotation;
                    }
                    board.activePiece = before;
                    break skipRotation;
                // Piece type 6 moves a single cell per state: one cell is added, one is cleared
                // and the rest of the piece stays.
                case 6:
                    switch (board.rotation + 1) {
                        case 1: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            // Only row 18 is excluded, because the shape also covers row + 1, so
                            // its first cell cannot be on row 19.
                            if (row != 18 && !board.settled[row + 2][col]) {
                                board.activePiece[row + 2][col] = true;
                                // The cleared cell at col - 1 means this state relies on col being
                                // at least 1. For example, a first cell at (4, 5) adds (6, 5) and
                                // clears (5, 4).
                                board.activePiece[row + 1][col - 1] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        case 2: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            if (col == 0) {
                                if (!board.moveRight()) break;
                                ++col;
                            }
                            if (!board.settled[row + 1][col - 1]) {
                                board.activePiece[row + 1][col - 1] = true;
                                // For example, a first cell at (7, 0) is shifted to column 1. Then
                                // (8, 0) is added and (7, 1) is cleared.
                                board.activePiece[row][col] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        case 3: {
                            for (cell = 0; !board.activePiece[cell / 9][cell % 9]; ++cell) {
                            }
                            row = cell / 9;
                            col = cell % 9;
                            // The new cell is on row - 1, so a first cell on row 0 blocks this
                            // rotation.
                            if (row != 0 && !board.settled[row - 1][col + 1]) {
                                board.activePiece[row - 1][col + 1] = true;
                                // For example, a first cell at (9, 3) adds (8, 4) and clears (9,
                                // 5).
                                board.activePiece[row][col + 2] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        case 4: {
                            for (cell = 0; !board.activePiece[cell / 10][cell % 10]; ++cell) {
                            }
                            row = cell / 10;
                            col = cell % 10;
                            // The new cell is at col + 1, so a first cell in column 9 is shifted
                            // one column left first.
                            if (col == 9) {
                                if (!board.moveLeft()) break;
                                --col;
                            }
                            if (!board.settled[row + 1][col + 1]) {
                                board.activePiece[row + 1][col + 1] = true;
                                // For example, a first cell at (2, 9) is shifted to column 8. Then
                                // (3, 9) is added and (4, 8) is cleared.
                                board.activePiece[row + 2][col] = false;
                                break advanceRotation;
                            }
                            break;
                        }
                        default:
                            break advanceRotation;
                    }
                    board.activePiece = before;
                    break skipRotation;
                // This plain break leaves the outer switch, not an inner one, so it skips the
                // restore and reaches the counter.
                default:
                    break;
            }
            // Wraps after state 3, so rotation stays within 0 to 3.
            ++board.rotation;
            if (board.rotation == 4) {
                board.rotation = 0;
            }
        }
        // Every click vibrates, including one whose rotation was blocked.
        this.game.vibrate(30);
        this.game.redrawBoard();
    }
}
