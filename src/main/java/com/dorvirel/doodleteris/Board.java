/*
 * Holds the game's 20-row by 10-column grids and moves the falling piece across them. The
 * constructor picks a random shape, and spawnPiece marks that shape's cells near the top of
 * activePiece. updateSettled copies occupied cells from a Counter field into settled. Each move
 * method builds the shifted piece in tempGrid, checks it against the grid edges and settled, and
 * copies it into activePiece only if every cell can move.
 */
package com.dorvirel.doodleteris;

import java.util.Random;

public final class Board {
    /**
     * Cells of the falling piece, indexed [row][column], with row 0 at the top and row 19 at the
     * bottom.
     */
    boolean[][] activePiece;
    /**
     * Occupied cells taken from the field by updateSettled; every move is blocked by a true cell
     * here.
     */
    boolean[][] settled;
    /**
     * Scratch grid rebuilt by each move; it stays null until the first move call.
     */
    boolean[][] tempGrid;

    Random random;
    byte pieceType;
    byte tileType;
    byte rotation;

    // constructor
    Board() {
        random = new Random();
        pieceType = (byte) random.nextInt(7);
        // pieceType is 0 to 6 and picks the shape, and tileType shifts it up by one so that 0 can
        // mean empty; for example the square, pieceType 3, gets tile 4.
        tileType = (byte) (pieceType + 1);
        rotation = 0;

        activePiece = new boolean[20][10];
        settled = new boolean[20][10];

        // initialize activePiece
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 10; j++) {
                activePiece[i][j] = false;
            }
        }
    }

    // spawn a new tetromino
    public final void spawnPiece() {
        // Sets cells only in rows 0 and 1, columns 3 to 6, without clearing the grid or reading
        // settled, so cells that are already true stay true.
        switch (pieceType) {

            case 0:
                // | 0-1-2-3 | horizontal
                activePiece[0][3] = true;
                activePiece[0][4] = true;
                activePiece[0][5] = true;
                activePiece[0][6] = true;
                break;
            case 1:
                // | 0     |
                // | 1-2-3 |

                activePiece[0][4] = true;
                activePiece[1][4] = true;
                activePiece[1][5] = true;
                activePiece[1][6] = true;
                break;
            case 2:
                // |     0 |
                // | 1-2-3 |
                activePiece[0][5] = true;
                activePiece[1][3] = true;
                activePiece[1][4] = true;
                activePiece[1][5] = true;
                break;
            case 3:
                // | 01 |
                // | 23 | square
                activePiece[0][4] = true;
                activePiece[0][5] = true;
                activePiece[1][4] = true;
                activePiece[1][5] = true;
                break;
            case 4:
                // |   0-1 |
                // | 2-3   |
                activePiece[0][4] = true;
                activePiece[0][5] = true;
                activePiece[1][3] = true;
                activePiece[1][4] = true;
                break;
            case 5:
                // | 0-1   |
                // |   2-3 |
                activePiece[0][4] = true;
                activePiece[0][5] = true;
                activePiece[1][5] = true;
                activePiece[1][6] = true;
                break;
            case 6:
                // |   0   |
                // | 1-2-3 |
                activePiece[0][4] = true;
                activePiece[1][3] = true;
                activePiece[1][4] = true;
                activePiece[1][5] = true;
                break;
        }
    }

    public final void updateSettled(Counter[][] field) {
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 10; j++) {
                // Any nonzero tile counts as occupied; field needs at least 20 rows of 10 non-null
                // entries.
                if (field[i][j].getTile() == 0) {
                    settled[i][j] = false;
                } else {
                    settled[i][j] = true;
                }
            }
        }
    }

    // move the 1/2/3/4 squares down 1 as a set, don't move if any part is blocked
    public final boolean moveDown(int maxRow) {
        this.tempGrid = new boolean[20][10];
        // maxRow acts as the floor: a piece with any cell in that row cannot move down.
        for (int i = 0; i < 10; i++) {
            if (activePiece[maxRow][i]) {
                return false;
            }
        }
        // Each row i writes row i+1 of tempGrid, and row 0 of tempGrid stays false from
        // allocation; for example a cell at (5,4) moves to (6,4) unless settled[6][4] is true, in
        // which case the method returns before the copy and activePiece is unchanged.
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 10; j++) {
                if (activePiece[i][j]) {
                    if (settled[i + 1][j]) {
                        return false;
                    } else {
                        tempGrid[i + 1][j] = true;
                    }
                } else {
                    tempGrid[i + 1][j] = false;
                }
            }
        }

        //copy tempGrid to activePiece
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 10; j++) {
                activePiece[i][j] = tempGrid[i][j];
            }
        }
        return true;
    }


    // move the 1/2/3/4 squares left 1 as a set, don't move if any part is blocked
    public final boolean moveLeft() {
        this.tempGrid = new boolean[20][10];
        for (int i = 0; i < 20; i++) {
            // Columns are scanned left to right so that the false written for an empty column j-1
            // comes before the true its right-hand neighbour writes there; for example cells in
            // columns 4 and 5 end up in columns 3 and 4.
            for (int j = 0; j < 10; j++) {
                if (activePiece[i][j]) {
                    // already at leftmost
                    if (j == 0) {
                        // A failed move returns before the copy, so activePiece keeps its old
                        // cells and only tempGrid is partly filled.
                        return false;
                    } else {
                        if (settled[i][j - 1]) {
                            return false;
                        } else {
                            tempGrid[i][j - 1] = true;
                        }
                    }
                } else {
                    tempGrid[i][j] = false;
                }
            }
        }

        //copy tempGrid to activePiece
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 10; j++) {
                activePiece[i][j] = tempGrid[i][j];
            }
        }
        return true;
    }


    // move the 1/2/3/4 squares right 1 as a set, don't move if any part is blocked
    public final boolean moveRight() {
        this.tempGrid = new boolean[20][10];
        for (int i = 19; i >= 0; i--) {
            // Columns are scanned right to left, mirroring moveLeft, so an empty cell's false is
            // written before its left-hand neighbour writes true into the same cell.
            for (int j = 9; j >= 0; j--) {
                if (activePiece[i][j]) {
                    // already at rightmost
                    if (j == 9) {
                        return false;
                    } else {
                        if (settled[i][j + 1]) {
                            return false;
                        } else {
                            tempGrid[i][j + 1] = true;
                        }
                    }
                } else {
                    tempGrid[i][j] = false;
                }
            }
        }

        //copy tempGrid to activePiece
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 10; j++) {
                activePiece[i][j] = tempGrid[i][j];
            }
        }
        return true;
    }
}
